/*
 * Opens HzztLittleActivity without waiting on any condition and lets posted work run. It checks
 * that "视频 1" shows and that the YLLittleVideo log records "onStart v1", then that tapping "下一个"
 * logs "onStart v2".
 */
package com.ixneria.sdk.yilan.video.activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.tap;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztLittleActivityTest {

    @Test
    public void theScreenPlaysTheFeed() throws Exception {
        HzztLittleActivity page = open(HzztLittleActivity.class, () -> true);
        settle();
        assertTrue(shows(page, "视频 1"));
        assertTrue(logged("YLLittleVideo", "onStart v1"));
        tap(page, "下一个");
        assertTrue(logged("YLLittleVideo", "onStart v2"));
    }
}
