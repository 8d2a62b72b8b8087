/*
 * Shows a four-button home screen in the beauty style plus a counter text filled from a
 * reward-detail request. onCreate binds the views and click listeners first, then initData creates
 * the WelfareRedPresenter with this activity as its view, shows the loading state and starts the
 * request. The result comes back through the IWelfareRedView callbacks, and each of them hides the
 * loading state. Three buttons open ComContainerActivity with a jumpType and the styleType
 * "beauty". The back key needs two presses within two seconds to close every activity.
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

public class BeautyActivity extends HzztBaseActivity implements IWelfareRedView{

    private ImageView mIvTopLeft, mIvTopRight, mIvBottomLeft, mIvBottomRight;
    private TextView mTvRewardPerson;
    /**
     * Stays null until the first tap on the top-left image, is created then, and is reused on
     * later taps.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private WelfareRedPresenter mWelfareRedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        setStatusBar();
        initView();
        initData();
    }

    private void initData() {
        // onRestart uses this presenter directly, so it has to be created here in onCreate, before
        // any restart can happen.
        mWelfareRedPresenter = new WelfareRedPresenter(this,this);
        showLoading();
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    private void initView() {
        mIvTopLeft = findViewById(R.id.iv_top_left);
        mIvTopRight = findViewById(R.id.iv_top_right);
        mIvBottomLeft = findViewById(R.id.iv_bottom_left);
        mIvBottomRight= findViewById(R.id.iv_bottom_right);
        mTvRewardPerson = findViewById(R.id.tv_reward_person);

        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the counter each time the activity returns after being stopped, without
        // showing the loading state.
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    private void initListener() {
        mIvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null){
                    mCommonOperateUtil = new CommonOperateUtil(BeautyActivity.this);
                }
                mCommonOperateUtil.handleOperate("2","welfare_beauty");
            }
        });
        //我的
        mIvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ComContainerActivity reads both extras: jumpType picks the section and styleType
                // picks the variant, which here gives the beauty mine fragment.
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","mine");
                bundle.putString("styleType", "beauty");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //赚钱
        mIvBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","earn");
                bundle.putString("styleType", "beauty");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //邀请
        mIvBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","invite");
                bundle.putString("styleType", "beauty");
                startActivity(ComContainerActivity.class,bundle);
            }
        });

    }

    @Override
    public void getWelfareSuccess(WelfareRedBean bean) {
        hideLoading();
        if (bean == null){
            return;
        }
        // Every entry whose status is not exactly "0" is counted, including one with a null
        // status; for statuses "0", "1", "2" the count is 2.
        List<WelfareRedBean.ListBean> list = bean.getList();
        int mCurrentNum = 0;
        if (list != null && list.size() > 0){
            for (WelfareRedBean.ListBean listBean : list) {
                if (!TextUtils.equals(listBean.getStatus(),"0") ){
                    mCurrentNum++;
                }
            }
        }
        // A null or empty list leaves the count at 0, and the text is still written, so an older
        // number is replaced.
        mTvRewardPerson.setText(String.format("已封神%d位人物", mCurrentNum));
    }

    @Override
    public void incentiveRewardSuccess() {

    }

    @Override
    public void onError(String errMessage) {
        hideLoading();
        showMessage(errMessage);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    /**
     * Time of the last back press that showed the toast; because it starts at 0, the first press
     * shows it.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // gives a gap of 1500, which is not above 2000, so every activity is finished. A gap
            // of exactly 2000 also finishes.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }

            // Returning true consumes the back key, so the default handling, which would finish
            // only this activity, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
