/*
 * Builds a bottom sheet whose list is backed by an RVAdapter that binds each recent task's
 * round-cropped icon and description. setTvTopDesc swaps the default title for a reward line, and
 * setRecyclerData hands the list to the adapter before showBottomDialog. Cancel dismisses the
 * sheet.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.List;

/**
 * Bottom sheet of the member's recent tasks, under a line telling what finishing them brings.
 */
public class HzztLatestDialog {
    private final BottomSheetDialog mDialog;
    private final TextView mTvTopDesc;
    private final RVAdapter<HzztCurrentInfo.ListBean> mAdapter;

    public HzztLatestDialog(Context context) {
        mDialog = new BottomSheetDialog(context);
        mDialog.setContentView(R.layout.hzzt_dlg_rec_popup);
        mTvTopDesc = mDialog.findViewById(R.id.dlg_title);
        // Default title, kept when setTvTopDesc gets a null reward or one whose description is
        // empty.
        mTvTopDesc.setText("最近任务");
        mAdapter = new RVAdapter<HzztCurrentInfo.ListBean>(R.layout.hzzt_item_latest_task) {
            @Override
            protected void convert(ViewHolder holder, HzztCurrentInfo.ListBean task, int position) {
                ImageView icon = holder.getView(R.id.latest_icon);
                // Rows without an icon path skip the image load entirely.
                if (!TextUtils.isEmpty(task.getIconPath())) {
                    Glide.with(icon).load(task.getIconPath()).apply(RequestOptions.circleCropTransform()).into(icon);
                }
                holder.setText(R.id.latest_desc, task.getDescription());
            }
        };
        RecyclerView list = mDialog.findViewById(R.id.dlg_list);
        // A RecyclerView lays out nothing without a layout manager; a linear one stacks the tasks
        // vertically.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        mDialog.findViewById(R.id.dlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public HzztLatestDialog setTvTopDesc(HzztCurrentInfo.RewardBean reward) {
        if (reward != null && !TextUtils.isEmpty(reward.getDesc())) {
            // With a reward, the line is the description, " +", the converted reward and 元; with
            // an empty reward it is the description alone.
            mTvTopDesc.setText(TextUtils.isEmpty(reward.getReward()) ? reward.getDesc()
                    : reward.getDesc() + " +" + StringUtils.conversion(reward.getReward()) + "元");
        }
        return this;
    }

    public HzztLatestDialog setRecyclerData(List<HzztCurrentInfo.ListBean> list) {
        mAdapter.replaceAll(list);
        return this;
    }

    public void showBottomDialog() {
        // Unlike the holder-based dialogs, this shows directly, with no finishing or
        // already-showing check.
        mDialog.show();
    }
}
