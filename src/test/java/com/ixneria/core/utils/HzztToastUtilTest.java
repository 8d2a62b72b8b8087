/*
 * Checks that showToast, showLong and showCenterToast reuse one shared Toast and change only its
 * text (and, for the centre form, its gravity), while show creates a separate toast with its own
 * duration. A finishing activity gets no centre toast.
 */
package com.ixneria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztToastUtilTest {

    @Test
    public void theSharedToastTakesEachNewTextAndShowFlashesAToastOfItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        HzztToastUtil.showToast(context, "已保存");
        Toast shared = ShadowToast.getLatestToast();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        HzztToastUtil.showLong(context, "已复制");
        // It is the same object as the first toast; only the text changed.
        assertSame(shared, ShadowToast.getLatestToast());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        HzztToastUtil.showCenterToast(context, "居中");
        assertSame(shared, ShadowToast.getLatestToast());
        assertEquals("居中", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, shared.getGravity());

        HzztToastUtil.show(context, "单独", Toast.LENGTH_LONG);
        // show builds a new Toast rather than touching the shared one.
        assertNotSame(shared, ShadowToast.getLatestToast());
        assertEquals("单独", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // a closing screen gets no centre toast
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        // The activity is finishing, so the call is expected to leave the latest text unchanged.
        HzztToastUtil.showCenterToast(activity, "不显示");
        assertEquals("单独", ShadowToast.getTextOfLatestToast());
        // Four shows are recorded: the three shared-toast calls and the one from show. The
        // finished activity added none.
        assertEquals(4, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    }
}
