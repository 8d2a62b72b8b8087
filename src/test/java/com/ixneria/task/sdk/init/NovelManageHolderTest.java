/*
 * Checks that NovelManageHolder.openNovel starts com.iBookStar.views.YmReaderActivity. The
 * "outUserId" extra must be the helper's appid and uid joined by "|", which is why the test waits
 * for registration first.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;
import android.content.Intent;

import com.ixneria.core.HzztSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class NovelManageHolderTest {

    @Test
    public void opensTheReaderForTheAppidAndUid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        // Registered: the device's uid is made (the first calls of DeviceUtils.getUid race).
        waitUntil(() -> !helper.getAppUserId().isEmpty());
        NovelManageHolder.openNovel();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iBookStar.views.YmReaderActivity", reader.getComponent().getClassName());
        assertEquals(helper.getAppid() + "|" + helper.getUId(), reader.getStringExtra("outUserId"));
    }
}
