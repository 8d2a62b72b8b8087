/*
 * Shows the fs-style home screen with four image buttons and a counter filled from a reward-detail
 * request. onCreate binds the views and listeners, then initData builds the WelfareRedPresenter
 * with this activity as its view, shows the loading state and starts the request. Results arrive
 * in the IWelfareRedView callbacks, and each of them hides the loading state. The "mine", "earn"
 * and "invite" buttons open ComContainerActivity with styleType "fs". Closing every activity takes
 * two back presses within two seconds.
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

/**
 * @desc : 封神团队
 */
public class FengShenActivity extends HzztBaseActivity implements IWelfareRedView{

    private ImageView mIvTopLeft, mIvTopRight, mIvBottomLeft, mIvBottomRight;
    private TextView mTvRewardPerson;
    /**
     * Created on the first tap of the top-left image and kept for later taps.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private WelfareRedPresenter mWelfareRedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feng_shen);
        setStatusBar();
        initView();
        initData();
    }

    private void initData() {
        // Must be set before onRestart, which calls the presenter directly; onCreate always runs
        // first, so the order holds.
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
        // Asks again for the reward detail each time the screen comes back after being stopped; no
        // loading state is shown for this refresh.
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    private void initListener() {
        //封神
        mIvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null){
                    mCommonOperateUtil = new CommonOperateUtil(FengShenActivity.this);
                }
                // The key "welfare_god" is what tells this screen's operation apart from the other
                // style screens, which pass the same "2" with their own key.
                mCommonOperateUtil.handleOperate("2","welfare_god");
            }
        });
        //我的
        mIvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With jumpType "mine" and styleType "fs", ComContainerActivity shows
                // FSMineFragment.
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","mine");
                bundle.putString("styleType", "fs");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //赚钱
        mIvBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","earn");
                bundle.putString("styleType", "fs");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //邀请
        mIvBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","invite");
                bundle.putString("styleType", "fs");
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
        // Only entries whose status is not exactly "0" are counted, and a null status counts; for
        // statuses "1", "0", "0" the result is 1.
        List<WelfareRedBean.ListBean> list = bean.getList();
        int mCurrentNum = 0;
        if (list != null && list.size() > 0){
            for (WelfareRedBean.ListBean listBean : list) {
                if (!TextUtils.equals(listBean.getStatus(),"0") ){
                    mCurrentNum++;
                }
            }
        }
        // A null or empty list still writes 0, so an earlier count does not remain on screen.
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
     * Holds the time of the last back press that showed the toast; it starts at 0, so the first
     * press shows it.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // Example: with mExitTime 5000, a press at 8000 gives a gap of 3000, which is above
            // 2000, so the toast shows again; a press at 9000 gives 1000, so all activities
            // finish.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }

            // Consuming the back key stops the default handling from finishing just this one
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
