/*
 * Loads the member's level through MemberLevelUtil and fills the screen from the MemberLevelInfo
 * delivered to this activity's HttpResponse callbacks. onSuccess maps the level string to a name
 * and icon: "1" is VIP, "2" is SVIP, and anything else is an ordinary member with no icon. It then
 * copies five strings from the info into their text views as given. onFail only shows the message.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.MemberLevelInfo;
import com.ixneria.task.sdk.utils.MemberLevelUtil;

/**
 * The member's level explained: the level, what the next one brings, and the extra income each
 * kind of task gives at this level.
 */
public class MemberLevelDetailActivity extends HzztBaseActivity implements HttpResponse<MemberLevelInfo> {
    private ImageView mIvLevel;
    /**
     * Income and the four percentage fields, each set from one MemberLevelInfo string without
     * formatting.
     */
    private TextView mTvLevel, mTvIncome, mTvFast, mTvGame, mTvRecharge, mTvRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_member_level_detail);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("会员等级");
        mIvLevel = findViewById(R.id.member_level_icon);
        mTvLevel = findViewById(R.id.member_level_name);
        mTvIncome = findViewById(R.id.member_level_income);
        mTvFast = findViewById(R.id.member_level_fast);
        mTvGame = findViewById(R.id.member_level_game);
        mTvRecharge = findViewById(R.id.member_level_recharge);
        mTvRank = findViewById(R.id.member_level_rank);
        showLoading();
        // The activity passes itself and implements HttpResponse; hideLoading in onSuccess and
        // onFail closes the indicator shown on the line before.
        new MemberLevelUtil(this).getMemberLevelInfo();
    }

    @Override
    public void onSuccess(MemberLevelInfo info) {
        hideLoading();
        // Any level other than "1" or "2", null included, falls to the ordinary branch.
        if (TextUtils.equals("1", info.getMemberLevel())) {
            mTvLevel.setText("VIP会员");
            mIvLevel.setImageDrawable(getResources().getDrawable(R.drawable.ic_vip));
        } else if (TextUtils.equals("2", info.getMemberLevel())) {
            mTvLevel.setText("SVIP会员");
            mIvLevel.setImageDrawable(getResources().getDrawable(R.drawable.ic_svip));
        } else {
            mTvLevel.setText("普通会员");
            // Clearing the icon keeps the ordinary level from showing a VIP or SVIP picture.
            mIvLevel.setImageDrawable(null);
        }
        mTvIncome.setText(info.getTaskIncome());
        mTvFast.setText(info.getTaskFastPercent());
        mTvGame.setText(info.getTaskGameAddPercent());
        mTvRecharge.setText(info.getTaskGameRechargePercent());
        mTvRank.setText(info.getTaskGameRankingPercent());
    }

    @Override
    public void onFail(String msg) {
        // The fields keep whatever the layout shows by default.
        hideLoading();
        showMessage(msg);
    }
}
