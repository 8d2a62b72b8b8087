/*
 * Sets the shared container layout and adds a new HzztCashFragment to fl_container only on first
 * creation; after recreation the fragment manager restores the existing fragment, so none is added
 * twice.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.fragments.cash.HzztCashFragment;

/**
 * Holds HzztCashFragment, the one-yuan withdrawal's web page.
 */
public class HzztCashActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new HzztCashFragment()).commit();
        }
    }
}
