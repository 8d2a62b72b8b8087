package com.ixneria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Static toast helpers that mostly reuse one shared Toast. The first call creates it with that
 * call's context, and later calls only change its text and duration, so rapid messages replace
 * each other instead of queueing. The show methods build a fresh toast each time instead. The
 * class cannot be instantiated.
 */
public class HzztToastUtil {

    private static boolean isShow = true;
    /**
     * Shared by showToast, showLong and showCenterToast, and created by the first of them to run.
     */
    private static Toast toast = null;

    private HzztToastUtil() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("禁止实例化");
    }
    /**
     * 短时间显示Toast
     */
    public static void showToast(Context context, String message)
    {
        // The first call creates the toast with its context. Later calls swap the text and set
        // their own duration on the shared toast.
        if (isShow && toast == null){
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 短时间显示Toast
     */
    public static void showToast(Context context, int message)
    {
        if (isShow && toast == null){
            toast = Toast.makeText(context,message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, CharSequence message) {
        if (isShow && toast == null){
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, int message) {
        if (isShow && toast == null){
            toast = Toast.makeText(context,message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();

    }

    /**
     * 自定义显示Toast时间
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void show(Context context, CharSequence message, int duration)
    {
        // Bypasses the shared toast, so these toasts queue and can overlap each other.
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void show(Context context, int message, int duration)
    {
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * 居中长时间显示Toast
     */
    public static void showCenterToast(Context context, String message) {
        // A finishing Activity is skipped so no toast is shown for a closing screen.
        if (context instanceof Activity){
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        if (isShow && toast == null){
            toast = Toast.makeText(context,message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // The gravity is set on the shared toast and stays for later calls that reuse it.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
