/*
 * Builds the settings screen once, in onCreate. It sets up a row that opens HzztBindPhoneActivity,
 * a label with the installed version name, and a new-version marker whose visibility is read from
 * HzztHttpClient at that moment.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.R;

/**
 * Settings: the phone binding, and the app's version with a mark when a newer one is out.
 */
public class HzztSettingActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_setting);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("设置");
        findViewById(R.id.setting_bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is opened without asking for a result, so a new binding refreshes nothing
                // on this screen.
                startActivity(HzztBindPhoneActivity.class);
            }
        });
        TextView version = findViewById(R.id.setting_version);
        try {
            // For a versionName of 1.2.0 the label reads V1.2.0; a NameNotFoundException leaves
            // the label blank.
            version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("");
        }
        // The marker is set only once, so it does not follow the flag if the flag changes while
        // the screen is open.
        findViewById(R.id.setting_new_version).setVisibility(
                HzztHttpClient.getInstance().isHaveNewVersion() ? View.VISIBLE : View.GONE);
    }
}
