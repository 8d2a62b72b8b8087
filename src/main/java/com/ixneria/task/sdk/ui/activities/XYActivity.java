/*
 * Shows a four-button home screen. The top-left button passes "2" and "welfare_journey" to a
 * CommonOperateUtil that is created on first use. The other three open ComContainerActivity with
 * styleType "xy" and a jumpType of "mine", "earn" or "invite". The activity also acts as an
 * IWelfareRedView: initData builds a WelfareRedPresenter and requests the reward details.
 * getWelfareSuccess then counts the entries whose status is not "0" and writes that count into
 * mTvRewardPerson. onRestart repeats the request on the presenter that initData created.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.task.sdk.IView.IWelfareRedView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.WelfareRedBean;
import com.ixneria.task.sdk.presenter.WelfareRedPresenter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;

import java.util.List;

public class XYActivity extends HzztBaseActivity implements IWelfareRedView {
    private ImageView mIvTopLeft;
    private ImageView mIvTopRight;
    private ImageView mIvBottomLeft;
    private ImageView mIvBottomRight;
    private TextView mTvRewardPerson;
    private CommonOperateUtil mCommonOperateUtil;
    /**
     * Assigned in initData, not at declaration. onRestart uses it, and onRestart can only run
     * after onCreate, which always calls initData first.
     */
    private WelfareRedPresenter mWelfareRedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        setStatusBar();
        initView();
        // initView runs first, so mTvRewardPerson is assigned before any success callback writes
        // to it.
        initData();
    }

    private void initData() {
        mWelfareRedPresenter = new WelfareRedPresenter(this,this);
        showLoading();
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    private void initView() {
        mIvTopLeft = findViewById(R.id.iv_top_left);
        mIvTopRight = findViewById(R.id.iv_top_right);
        mIvBottomLeft = findViewById(R.id.iv_bottom_left);
        mIvBottomRight = findViewById(R.id.iv_bottom_right);
        mTvRewardPerson = findViewById(R.id.tv_reward_person);
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires only when the activity returns from being stopped, never on first start,
        // so launch sends one request. No loading indicator is shown for this refresh, but the
        // callbacks still call hideLoading.
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    private void initListener() {
        mIvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(XYActivity.this);
                }
                mCommonOperateUtil.handleOperate("2", "welfare_journey");
            }
        });
        mIvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType", "mine");
                bundle.putString("styleType", "xy");
                startActivity(ComContainerActivity.class, bundle);
            }
        });
        mIvBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType", "earn");
                bundle.putString("styleType", "xy");
                startActivity(ComContainerActivity.class, bundle);
            }
        });
        mIvBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType", "invite");
                bundle.putString("styleType", "xy");
                startActivity(ComContainerActivity.class, bundle);
            }
        });
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void getWelfareSuccess(WelfareRedBean welfareRedBean) {
        hideLoading();
        if (welfareRedBean == null) {
            return;
        }
        List<WelfareRedBean.ListBean> list = welfareRedBean.getList();
        // Entries whose status is not "0" count as collected
        int finishedCount = 0;
        // A null or empty list leaves the count at 0, so the label still shows a number. For
        // example, statuses "0", "1" and "2" give a count of 2.
        if (list != null && list.size() > 0) {
            for (WelfareRedBean.ListBean bean : list) {
                if (!TextUtils.equals(bean.getStatus(), "0")) {
                    finishedCount += 1;
                }
            }
        }
        // The %d placeholder takes finishedCount, formatted with the default locale.
        mTvRewardPerson.setText(String.format("您已集齐%d位人物", finishedCount));
    }


    @Override
    public void incentiveRewardSuccess() {

    }


    /**
     * Starts at 0, so the first back press always shows the prompt. Presses at t and t+1500 ms
     * exit, while presses at t and t+2500 ms show the prompt twice.
     */
    private long mExitTime;

    // Back must be pressed twice within two seconds to close all activities
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(XYActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }
            // Returning true in both branches keeps the back key away from the superclass. Every
            // other key goes to super.onKeyDown below.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
