package com.ixneria.task.sdk.ui.fragments.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.settle;

/**
 * What the home tests share: a home hosted alone in a plain activity under the app's theme, its
 * lists and its pull to refresh.
 */
final class Homes {

    private Homes() {
    }

    static FragmentActivity host(Fragment home) throws Exception {
        member();
        HzztHttpClient.getInstance().setHaveNewVersion(false);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return activity;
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
