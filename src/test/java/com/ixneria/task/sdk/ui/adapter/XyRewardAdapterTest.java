/*
 * Checks that XyRewardAdapter's click listener reports the place and item a row holds when it is
 * clicked. Six strings are shown in a RecyclerView through an anonymous adapter whose left and
 * right binders both just set the row text. Two are removed, and the rows now at places 1 and 2
 * are clicked.
 */
package com.ixneria.task.sdk.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppRunner;

import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.item;
import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class XyRewardAdapterTest {

    @Test
    public void aClickAfterRemovalsReportsTheItemNowAtThatPlace() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        XyRewardAdapter<String> adapter = new XyRewardAdapter<String>(android.R.layout.simple_list_item_1,
                android.R.layout.simple_list_item_1) {
            @Override
            protected void convertLeft(ViewLeftHolder holder, String text, int position) {
                ((TextView) holder.itemView).setText(text);
            }

            @Override
            protected void convertRight(ViewRightHolder holder, String text, int position) {
                ((TextView) holder.itemView).setText(text);
            }
        };
        List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, text, position) -> clicked.add(position + " " + text));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        adapter.replaceAll(Arrays.asList("一", "二", "三", "四", "五", "六"));
        // Reaching the sixth row first means every row exists and is bound with its starting
        // position before anything is removed.
        item(list, 5);

        // two rows go, so the rows after them keep their layouts and are not bound again
        adapter.remove("二");
        adapter.remove("三");
        click(item(list, 1));
        click(item(list, 2));
        // Trace: after removing 二 and 三 the list is 一 四 五 六, so place 1 holds 四 and place 2 holds
        // 五, while the positions those rows were bound with were 3 and 4.
        assertEquals(Arrays.asList("1 四", "2 五"), clicked);
    }
}
