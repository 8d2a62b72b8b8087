/*
 * Inflates a membership card once and refills it each time getMemberLevelHolderView is called with
 * a MemberLevelInfo. Tapping anywhere on the root opens MemberLevelDetailActivity. The show flag
 * and the member level decide whether the card is visible and which badge it carries. Every call
 * returns the same View instance, so callers reuse one view rather than getting a new one.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.MemberLevelInfo;
import com.ixneria.task.sdk.ui.activities.MemberLevelDetailActivity;

public class MemberLevelViewHolder {
    private View mContentView;
    private LinearLayout mLlRootView;
    private ImageView mIvLevel;
    private TextView mTvOpenNextLevel, mTvFastTaskRate, mTvGameRate;

    private final TextView mTvGameChargeRate,mTvGameRankRate;
    private Context mContext;

    private MemberLevelInfo memberLevelInfo;


    public MemberLevelViewHolder(Context context) {
        mContext = context;
        mContentView = View.inflate(context, R.layout.layout_member_level_view, null);
        mLlRootView = mContentView.findViewById(R.id.ll_root_view);
        mIvLevel = mContentView.findViewById(R.id.iv_level);
        mTvOpenNextLevel = mContentView.findViewById(R.id.tv_open_next_level);
        mTvFastTaskRate = mContentView.findViewById(R.id.tv_fast_task_rate);
        mTvGameRate = mContentView.findViewById(R.id.tv_game_rate);
        mTvGameChargeRate = mContentView.findViewById(R.id.tv_game_charge_rate);
        mTvGameRankRate = mContentView.findViewById(R.id.tv_game_rank_rate);
        initListener();
    }

    private void initListener() {
        //查看详情点击事件
        mLlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MemberLevelDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    public View getMemberLevelHolderView(MemberLevelInfo info) {
        memberLevelInfo = info;
        // The texts are filled before the visibility decision, so a hidden card still holds the
        // latest values.
        mTvOpenNextLevel.setText(info.getTaskIncome());
        mTvFastTaskRate.setText(info.getTaskFastPercent());
        mTvGameRate.setText(info.getTaskGameAddPercent());
        mTvGameChargeRate.setText(info.getTaskGameRechargePercent());
        mTvGameRankRate.setText(info.getTaskGameRankingPercent());
        // Resets to visible first, because an earlier call may have left the root GONE.
        mLlRootView.setVisibility(View.VISIBLE);
        // A vipIsShow of "0" hides the card whatever the level. Otherwise level "1" gets the VIP
        // badge and "2" the SVIP badge. Any other level, including null, since TextUtils.equals
        // accepts null, hides the card. For example, a show flag of "1" with level "3" ends up
        // GONE.
        if (TextUtils.equals("0", info.getVipIsShow())) {//vip是否展示  0，不展示 1，展示
            mLlRootView.setVisibility(View.GONE);
        } else if (TextUtils.equals("1", info.getMemberLevel())) {//VIP
            mIvLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip));
        } else if (TextUtils.equals("2", info.getMemberLevel())) {//SVIP
            mIvLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_svip));
        } else {
            mLlRootView.setVisibility(View.GONE);
        }
        return mContentView;
    }

}
