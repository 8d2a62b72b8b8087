/*
 * Checks the novel home: hosting it puts a YmWebView first in fl_container and logs its book store
 * being opened. The new-user packet showing 0.30 is then claimed by watching a video, which
 * credits 30 fen and marks the packet claimed on the server.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.iBookStar.views.YmWebView;
import com.ixneria.task.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.HomeRoutes;
import server.Member;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.videoReady;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.close;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class NovelFragmentTest {

    @After
    public void closeHome() {
        close();
    }

    @Test
    public void theNovelHomeOpensTheBookStoreAndItsNewUserPacketIsClaimedWithAVideo() throws Exception {
        Member m = member();
        FragmentActivity page = host(new NovelFragment());
        assertTrue(((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0) instanceof YmWebView);
        assertTrue(logged("YmWebView", "openBookStore"));
        // The packet dialog is found by its amount text; the claim below then finds the same
        // dialog by its video prompt.
        waitUntil(() -> dialogWith("0.30") != null);
        videoReady(page);
        click(dialogWith("看视频领取").findViewById(R.id.iv_read_video));
        watchVideo();
        // The confirmation names the credited 0.30, which matches the 30 fen checked on the server
        // next.
        waitUntil(() -> dialogWith("0.30元已存入余额") != null);
        assertEquals(30, (long) onServer(() -> m.amountFen));
        assertTrue(onServer(() -> HomeRoutes.state(m).redClaimed));
    }
}
