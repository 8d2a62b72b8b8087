/*
 * Drives EveryDayWelfareActivity against the test server. The first row is the daily sign benefit,
 * and its button leads to HzztSignActivity. After the server records today's sign and the page
 * resumes, the same button claims the reward once. Server state is changed under the STORE lock
 * because the server thread uses it too.
 */
package com.ixneria.task.sdk.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;
import server.Member;
import server.SignRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.toast;
import static com.ixneria.task.sdk.Screens.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class EveryDayWelfareActivityTest {

    /**
     * Returns the welfare_action button of a row, using Screens.item so the list is measured and
     * laid out first.
     */
    private static TextView action(EveryDayWelfareActivity page, int row) {
        return item(page.findViewById(R.id.welfare_list), row).findViewById(R.id.welfare_action);
    }

    @Test
    public void aBenefitLeadsToItsTaskThenIsClaimedOnReturn() throws Exception {
        Member m = member();
        ActivityController<EveryDayWelfareActivity> controller =
                Robolectric.buildActivity(EveryDayWelfareActivity.class).setup();
        EveryDayWelfareActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.welfare_list);
        // The list is filled by an answer that arrives asynchronously, so the test waits until all
        // three rows are in.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("每日签到", ((TextView) item(list, 0).findViewById(R.id.welfare_title)).getText().toString());
        assertEquals("+0.1元", ((TextView) item(list, 0).findViewById(R.id.welfare_reward)).getText().toString());
        assertEquals("去完成", action(page, 0).getText().toString());
        click(action(page, 0));
        assertEquals(HzztSignActivity.class.getName(), startedClass());

        // signed meanwhile: back on the page, the benefit is claimed
        synchronized (STORE) {
            // Writes today's sign into the server's state as if the member signed on the sign
            // page.
            SignRoutes.state(m).signed.put(STORE.today(), 30L);
        }
        // Pausing and resuming makes the page load again, and the first row's label turns to "领取".
        controller.pause().resume();
        waitUntil(() -> "领取".equals(action(page, 0).getText().toString()));
        click(action(page, 0));
        waitUntil(() -> "已领取".equals(action(page, 0).getText().toString()));
        assertEquals("领取成功，+0.1元", toast());
        // The "+0.1元" shown on the row is 10 fen, and that is what the member's balance gains.
        assertEquals(10, m.amountFen);
        assertFalse(action(page, 0).isEnabled());
    }
}
