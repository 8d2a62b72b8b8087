/*
 * Calls the reward upload endpoint through HzztHttpClient's service and checks the test server's
 * member account. Ten reports each earn 100 gold; an eleventh is refused with a non-zero code and
 * no gold in the body, and the member's gold rises by exactly 1000.
 */
package com.ixneria.sdk.reward.http;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.sdk.reward.video.entity.HzztGoldBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.Member;
import server.ReplacementServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppRunner.class)
public class RewardVideoServiceTest {

    @Test
    public void eachReportCreditsTheVideosGoldUpToTheDailyLimit() {
        Store store = ReplacementServer.get().store;
        Member member;
        int goldBefore;
        // The store is read under its lock, as the test does wherever the server's store is
        // touched.
        synchronized (store) {
            member = store.member(HzztSdkHelper.getInstance().getAppUserId(), HzztSdkHelper.getInstance().getUId());
            goldBefore = member.gold;
        }
        RewardVideoService service = HzztHttpClient.getInstance().getService(RewardVideoService.class);
        for (int i = 0; i < 10; i++) {
            // blockingFirst waits on the test thread for the server's response.
            ResultBean answer = service.uploadReward().blockingFirst();
            assertEquals(0, answer.getCode());
            assertEquals(100, answer.getJavaBean(HzztGoldBean.class).getGold());
        }
        ResultBean overLimit = service.uploadReward().blockingFirst();
        assertNotEquals(0, overLimit.getCode());
        assertNull(overLimit.getJavaBean(HzztGoldBean.class));
        // Ten credits of 100 each make 1000; the refused call added nothing.
        synchronized (store) {
            assertEquals(goldBefore + 1000, member.gold);
        }
    }
}
