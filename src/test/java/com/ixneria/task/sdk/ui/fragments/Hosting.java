package com.ixneria.task.sdk.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.task.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.settle;

/**
 * A tab page as the app shows it: the fragment in a plain FragmentActivity under the app's theme,
 * with the day's banner slot already known (as after the first screen of the day).
 */
public final class Hosting {

    private Hosting() {
    }

    public static ActivityController<FragmentActivity> host(Fragment page) throws Exception {
        member();
        final boolean[] known = {false};
        new AdConfigUtil().getAdConfig("banner01", "time_banner_01", new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo info) {
                known[0] = true;
            }

            @Override
            public void configFail(AdConfigInfo info) {
                known[0] = true;
            }
        });
        waitUntil(() -> known[0]);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        screen.create();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        screen.start().resume().visible();
        settle();
        return screen;
    }
}
