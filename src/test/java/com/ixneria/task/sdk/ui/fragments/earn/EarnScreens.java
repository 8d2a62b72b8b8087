package com.ixneria.task.sdk.ui.fragments.earn;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the earn tab's tests share: a plain screen holding one of its pages, and a finger on its
 * lists.
 */
final class EarnScreens {
    private static ActivityController<FragmentActivity> sLast;

    private EarnScreens() {
    }

    /**
     * Shows the fragment in a plain activity under the app's theme, as the main screen would.
     */
    static FragmentActivity host(Fragment fragment) throws Exception {
        ActivityController<FragmentActivity> screen = resumed(fragment).visible();
        sLast = screen;
        return screen.get();
    }

    /**
     * As host, but the screen is only resumed, not yet shown: nothing it asked for has been
     * answered.
     */
    static ActivityController<FragmentActivity> resumed(Fragment fragment) throws Exception {
        member();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        screen.create();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return screen.start().resume();
    }

    /**
     * The member leaves the screen the last host made and comes back to it.
     */
    static void comeBack() {
        sLast.pause().resume();
        settle();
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
     * The texts the pager's current page shows.
     */
    static List<String> page(ViewPager pager) {
        settle();
        List<String> texts = new ArrayList<>();
        collect(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
        // lets the list's last change end (a footer row still fading out cannot come back)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = list.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 120);
        rows.scrollBy(0, 100000);
        settle();
    }
}
