package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.fragments.cash.HzztSignFragment;

/**
 * The sign page as a screen of its own: it holds HzztSignFragment with its back arrow shown
 * (the fragment's back arrow closes this screen).
 */
public class HzztSignActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_container);
        setStatusBar();
        if (savedInstanceState == null) {
            HzztSignFragment fragment = new HzztSignFragment();
            Bundle args = new Bundle();
            args.putBoolean("isShow", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
