/*
 * Shows the activity_hzzt_web layout and sets the toolbar title to the user-agreement heading, so
 * the page content itself comes from that layout.
 */
package com.ixneria.ywbl.app.login.activities;

import android.os.Bundle;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.ywbl.app.R;

/**
 * The user agreement, a page that ships with the app.
 */
public class HzztWebActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_web);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("用户协议");
    }
}
