/*
 * Shows the monsters-style home screen with four image buttons and a counter of defeated entries
 * taken from a reward-detail request. onCreate binds the views and listeners, then initData
 * creates the WelfareRedPresenter with this activity as its view, shows the loading state and
 * starts the request. The outcome comes through the IWelfareRedView callbacks, and each one hides
 * the loading state. Three buttons open ComContainerActivity with styleType "monsters". Two back
 * presses within two seconds close every activity.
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
 * @desc : 怪物团队
 */
public class MonstersActivity extends HzztBaseActivity implements IWelfareRedView{

    private ImageView mIvTopLeft, mIvTopRight, mIvBottomLeft, mIvBottomRight;
    private TextView mTvRewardPerson;
    /**
     * Created the first time the top-left image is tapped and reused afterwards.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private WelfareRedPresenter mWelfareRedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monsters);
        setStatusBar();
        initView();
        initData();
    }

    private void initData() {
        // onRestart calls this presenter directly, so it is created here during onCreate, which
        // always runs before any restart.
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
        // Re-requests the detail whenever the screen returns after being stopped, so the count
        // shown stays current; no loading state is shown here.
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    private void initListener() {
        //怪物
        mIvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null){
                    mCommonOperateUtil = new CommonOperateUtil(MonstersActivity.this);
                }
                // "welfare_monster" identifies this screen's operation; the other style screens
                // pass the same "2" with their own key.
                mCommonOperateUtil.handleOperate("2","welfare_monster");
            }
        });
        //我的
        mIvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","mine");
                bundle.putString("styleType", "monsters");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //赚钱
        mIvBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With styleType "monsters", the container shows HzztEarnFragment for "earn";
                // "invite" falls to VideoInviteFragment because this style has no branch of its
                // own there.
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","earn");
                bundle.putString("styleType", "monsters");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //邀请
        mIvBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","invite");
                bundle.putString("styleType", "monsters");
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
        // An entry counts whenever its status is not exactly "0", a null status included; for
        // statuses "2", "0", "1" the count is 2.
        List<WelfareRedBean.ListBean> list = bean.getList();
        int mCurrentNum = 0;
        if (list != null && list.size() > 0){
            for (WelfareRedBean.ListBean listBean : list) {
                if (!TextUtils.equals(listBean.getStatus(),"0") ){
                    mCurrentNum++;
                }
            }
        }
        // The text is written even when the list is null or empty, showing 0 rather than an older
        // value.
        mTvRewardPerson.setText(String.format("您已击败%d位人物", mCurrentNum));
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
     * Last time a back press showed the toast; it starts at 0, so the first press shows it.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // Example: with mExitTime at 40000, a press at 41000 gives 1000, which is not above
            // 2000, so all activities finish; a press at 43000 would show the toast and store
            // 43000.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }

            // The key is consumed here, so the default back handling never finishes only this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
