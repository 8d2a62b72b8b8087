package com.ixneria.task.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneria.AdScenes;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.kwad.sdk.api.KsAdSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.Member;
import server.ReplacementServer;
import server.Store;

import static com.ixneria.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the task screens share: the member the app runs as (a new one per test),
 * opening a screen, finding and tapping what it shows, its dialogs and toasts, and the screens
 * it started.
 */
public final class Screens {
    public static final Store STORE = ReplacementServer.get().store;

    private Screens() {
    }

    /**
     * The server's record of the member this test runs as.
     */
    public static Member member() throws Exception {
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        waitUntil(() -> !helper.getAppUserId().isEmpty());
        synchronized (STORE) {
            return STORE.member(helper.getAppUserId(), helper.getUId());
        }
    }

    /**
     * Reads the server's state (which its thread changes meanwhile).
     */
    public static <T> T onServer(Callable<T> read) throws Exception {
        synchronized (STORE) {
            return read.call();
        }
    }

    /**
     * Starts the screen with string extras (key, value, ...) and waits until the condition holds.
     */
    public static <T extends Activity> T open(Class<T> screen, Callable<Boolean> until, String... extras)
            throws Exception {
        member();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(until);
        return activity;
    }

    /**
     * Lets what is posted happen (layout passes, answers already in).
     */
    public static void settle() {
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Has the screen's rewarded video loaded (as the main screen does ahead of time).
     */
    public static void videoReady(Activity activity) throws Exception {
        waitUntil(() -> KsAdSDK.getLoadManager() != null);
        int loads = AdScenes.logCount("TTAdSdk", "loadRewardVideoAd 945000001");
        HzztRewardVideoUtil.getInstance(activity);
        waitUntil(() -> AdScenes.logCount("TTAdSdk", "loadRewardVideoAd 945000001") > loads);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the rewarded video a screen asked for has loaded (the first of the test).
     */
    public static void videoLoaded() throws Exception {
        waitUntil(() -> AdScenes.logCount("TTAdSdk", "loadRewardVideoAd 945000001") > 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets a rewarded video play to its end (reward, then close).
     */
    public static void watchVideo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * The shown view (in the screen or its showing dialogs) whose text is this, or null.
     */
    public static TextView find(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (found == null && dialog.isShowing()) {
                found = find(dialog.getWindow().getDecorView(), text);
            }
        }
        return found;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof RecyclerView) {
            layout((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), text);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity, text) != null;
    }

    /**
     * Taps the shown view with this text (or the nearest clickable around it).
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /**
     * The showing dialog holding this text, or null.
     */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                ArrayList<View> views = new ArrayList<>();
                dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                if (!views.isEmpty()) {
                    return dialog;
                }
            }
        }
        return null;
    }

    /**
     * Whether the loading indicator shows.
     */
    public static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.findViewById(android.R.id.content);
            if (dialog.isShowing() && content instanceof ViewGroup
                    && ((ViewGroup) content).getChildAt(0) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for the condition while frames are paused, letting one frame pass at each look.
     */
    public static void frameByFrameUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i >= 200) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(50);
        }
    }

    /**
     * Whether the view still turns over the next frames.
     */
    public static boolean turns(View view) {
        float angle = view.getRotation();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (view.getRotation() != angle) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pulls this layout down, as a finger would: it starts refreshing.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * The item view at a position of a list, laid out.
     */
    public static View item(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /**
     * The screen the app started last (and forgets it).
     */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String startedClass() {
        Intent intent = started();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Whether the drawable is the resource's (one picture per resource, shared by its drawables).
     */
    public static boolean isDrawable(Drawable drawable, int resource) {
        Drawable expected = RuntimeEnvironment.getApplication().getResources().getDrawable(resource);
        return drawable != null && drawable.getConstantState() == expected.getConstantState();
    }
}
