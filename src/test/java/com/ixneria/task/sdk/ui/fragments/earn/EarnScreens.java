package com.ixneria.task.sdk.ui.fragments.earn;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.settle;

/**
 * What the earn tab's tests share: a plain screen holding one of its pages, and a finger on its
 * lists.
 */
final class EarnScreens {

    private EarnScreens() {
    }

    /**
     * Shows the fragment in a plain activity under the app's theme, as the main screen would.
     */
    static FragmentActivity host(Fragment fragment) throws Exception {
        member();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        screen.create();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        screen.start().resume().visible();
        return screen.get();
    }

    /**
     * The floating welfare icon that shows (the game page inside the red style has one too), or
     * null.
     */
    static View welfareIcon(Activity screen) {
        ArrayList<View> icons = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(icons, "福利", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View icon : icons) {
            if (icon.isShown()) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Pulls the list down, as a finger would: it starts refreshing.
     */
    static void pull(HzztRecyclerView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getChildAt(0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static boolean refreshing(HzztRecyclerView list) {
        return ((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing();
    }

    /**
     * Scrolls the list (laid out a few rows high) to its end, as a finger would.
     */
    static void scrollToEnd(HzztRecyclerView list) {
        RecyclerView rows = list.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 120);
        rows.scrollBy(0, 100000);
        settle();
    }
}
