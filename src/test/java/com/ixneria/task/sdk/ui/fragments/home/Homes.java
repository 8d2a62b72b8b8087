package com.ixneria.task.sdk.ui.fragments.home;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.kwad.sdk.api.KsAdSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.settle;

/**
 * What the home tests share: a home hosted alone in a plain activity under the app's theme, its
 * lists and its pull to refresh.
 */
final class Homes {
    private static ActivityController<FragmentActivity> sHost;

    private Homes() {
    }

    static FragmentActivity host(Fragment home) throws Exception {
        member();
        HzztHttpClient.getInstance().setHaveNewVersion(false);
        sHost = Robolectric.buildActivity(FragmentActivity.class);
        sHost.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = sHost.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return activity;
    }

    /**
     * The host goes out of sight and comes back.
     */
    static void showAgain() {
        sHost.pause().resume();
    }

    /**
     * Ends the host, and with it the home (off the bus) and its dialogs.
     */
    static void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        if (sHost != null) {
            sHost.pause().stop().destroy();
            sHost = null;
        }
    }

    /**
     * Waits until the ad config (and with it the banner's slots) has arrived, as it has by the
     * time the main screen shows.
     */
    static void adsReady() throws Exception {
        waitUntil(() -> KsAdSDK.getLoadManager() != null
                && SpUtil.getShareObject(RuntimeEnvironment.getApplication(), "hzzt_task_sdk", "banner01") != null);
        settle();
    }

    static int count(FragmentActivity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * The text of a view in a row of a list.
     */
    static String text(FragmentActivity activity, int list, int row, int id) {
        return ((TextView) item(activity.findViewById(list), row).findViewById(id)).getText().toString();
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pulls the page down as a finger would, then lets the answers in.
     */
    static SwipeRefreshLayout pull(FragmentActivity activity, int id) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
        return layout;
    }

    static boolean shown(FragmentActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
