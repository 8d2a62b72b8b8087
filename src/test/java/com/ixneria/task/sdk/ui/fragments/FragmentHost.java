package com.ixneria.task.sdk.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixneria.task.sdk.Screens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A plain FragmentActivity (under the app theme, as every screen not declared otherwise) that
 * shows one tab fragment, resumed; its controller pauses and resumes the screen.
 */
public final class FragmentHost {

    private FragmentHost() {
    }

    public static ActivityController<FragmentActivity> show(Fragment tab) throws Exception {
        Screens.member();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }
}
