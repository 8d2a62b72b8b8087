/*
 * Checks which fragment ComContainerActivity puts in R.id.fl_container for each jumpType and
 * styleType extra. page builds the activity only through create and start, runs pending fragment
 * transactions, reads the container, and destroys the screen again. The test walks the PAGES table
 * against JUMPS and STYLES, then checks that an unknown jumpType leaves the container empty.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.fragments.earn.BlueStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.RedStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.invite.GameInviteFragment;
import com.ixneria.task.sdk.ui.fragments.invite.VideoInviteFragment;
import com.ixneria.task.sdk.ui.fragments.mine.BeautyMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.FSMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.ImmortalMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.MonstersMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.OfficialMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.XYMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppRunner.class)
public class ComContainerActivityTest {
    /**
     * These are the column labels of PAGES. "other" is the seventh column, so only rows with seven
     * entries check it.
     */
    private static final String[] STYLES = {"fs", "xy", "monsters", "immortal", "official", "beauty", "other"};
    /** The page of each jumpType (rows) and styleType (columns, as STYLES). */
    private static final Class<?>[][] PAGES = {
            {FSMineFragment.class, XYMineFragment.class, MonstersMineFragment.class, ImmortalMineFragment.class,
                    OfficialMineFragment.class, BeautyMineFragment.class},
            {RedStatusEarnFragment.class, BlueStatusEarnFragment.class, HzztEarnFragment.class,
                    RedStatusEarnFragment.class, BlueStatusEarnFragment.class, BlueStatusEarnFragment.class,
                    HzztEarnFragment.class},
            {GameInviteFragment.class, VideoInviteFragment.class, VideoInviteFragment.class, GameInviteFragment.class,
                    VideoInviteFragment.class, VideoInviteFragment.class, VideoInviteFragment.class}};
    private static final String[] JUMPS = {"mine", "earn", "invite"};

    /** The page the container holds, made (not yet shown) from these extras. */
    private static Fragment page(String jumpType, String styleType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComContainerActivity.class)
                .putExtra("jumpType", jumpType).putExtra("styleType", styleType);
        ActivityController<ComContainerActivity> screen = Robolectric.buildActivity(ComContainerActivity.class,
                intent).create().start();
        // Without this call, the fragment committed while the activity was being created might not
        // be attached yet, and findFragmentById could return null.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        Fragment page = screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Each of the twenty builds is stopped and destroyed before the loop builds the next one.
        screen.stop().destroy();
        return page;
    }

    @Test
    public void eachJumpTypeAndStyleTypeShowsItsPage() {
        for (int j = 0; j < JUMPS.length; j++) {
            for (int s = 0; s < PAGES[j].length; s++) {
                Fragment page = page(JUMPS[j], STYLES[s]);
                // The message names the pair that failed, for example "earn xy". A missing
                // fragment is compared as null instead of throwing.
                assertEquals(JUMPS[j] + " " + STYLES[s], PAGES[j][s], page == null ? null : page.getClass());
            }
        }
        // A jumpType outside JUMPS leaves R.id.fl_container empty.
        assertNull(page("other", "fs"));
    }
}
