/*
 * Checks the settings screen: it shows version "V1.8.3", starts HzztBindPhoneActivity from the
 * bind-phone entry, and shows the new-version marker only while HzztHttpClient's shared flag is
 * set. The flag lives on a singleton, so the @After method clears it for later tests.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import android.view.View;
import android.widget.TextView;

import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppRunner;

import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.startedClass;
import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class HzztSettingActivityTest {

    @After
    public void noNewVersion() {
        HzztHttpClient.getInstance().setHaveNewVersion(false);
    }

    @Test
    public void settingsShowTheVersionAndLeadToThePhone() {
        HzztSettingActivity page = Robolectric.buildActivity(HzztSettingActivity.class).setup().get();
        assertEquals("V1.8.3", ((TextView) page.findViewById(R.id.setting_version)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.setting_new_version).getVisibility());
        click(page.findViewById(R.id.setting_bind_phone));
        assertEquals(HzztBindPhoneActivity.class.getName(), startedClass());

        HzztHttpClient.getInstance().setHaveNewVersion(true);
        // A fresh screen is built after the flag is set, and the assertion is made on that screen.
        page = Robolectric.buildActivity(HzztSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_new_version).getVisibility());
    }
}
