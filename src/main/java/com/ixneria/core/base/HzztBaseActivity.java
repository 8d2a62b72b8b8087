/*
 * Base activity that registers each instance with ActivityUtils from onCreate to onDestroy and
 * sets a white status bar at creation. It also offers helpers for loading, toasts, navigation and
 * the two page reports, which both go through BaseSupport.
 */
package com.ixneria.core.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.core.utils.StatusBarUtil;
import com.ixneria.core.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's activities: each one is kept by ActivityUtils while it lives.
 */
public abstract class HzztBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // Runs inside onCreate, so a subclass that overrides setStatusBarColor gets its own colour
        // at creation instead of the white default.
        setStatusBarColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    /**
     * The status bar's colour; white unless a screen chooses its own.
     */
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
    }

    /**
     * Lays the content under a transparent status bar.
     */
    protected void setStatusBar() {
        // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and LAYOUT_STABLE keeps
        // the insets fixed when system bars show or hide; the bar is made transparent so the
        // content shows through.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void showLoading() {
        CustomProgressDialog.show(this);
    }

    public void hideLoading() {
        CustomProgressDialog.disMissDialog();
    }

    public void showMessage(String msg) {
        HzztToastUtil.showToast(this, msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras start the activity with a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // requestCode comes back in this activity's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reports a visit of the named page.
     */
    protected void uploadDeviceInfo(String pageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", pageName);
        BaseSupport.uploadDeviceInfo(params);
    }

    /**
     * Reports how long a web page took to load.
     */
    protected void uploadDeviceInfo(String url, long loadMillis) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        // loadTime is sent in milliseconds as a Long; BaseSupport then adds oaid and uid before
        // the report goes out.
        params.put("loadTime", loadMillis);
        BaseSupport.uploadDeviceInfo(params);
    }

    protected boolean isValidContextForGlide(Context context) {
        return BaseSupport.isValidContextForGlide(context);
    }
}
