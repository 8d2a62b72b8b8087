/*
 * Shows a home screen with four image buttons. The top-left button passes "2" and
 * "welfare_official" to a CommonOperateUtil that is created on first use. The other three open
 * ComContainerActivity with a "jumpType" of "mine", "earn" or "invite" and a "styleType" of
 * "official". onCreate inflates the layout and calls setStatusBar, then initView looks up the
 * views before initListener attaches the handlers. The back key is intercepted so that a second
 * press is needed before every activity is finished.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.utils.CommonOperateUtil;

public class OfficialActivity extends HzztBaseActivity {
    private ImageView mIvTopLeft;
    private ImageView mIvTopRight;
    private ImageView mIvBottomLeft;
    private ImageView mIvBottomRight;
    private TextView mTvRewardPerson;
    /**
     * Stays null until the first top-left click, then the same instance serves every later click.
     */
    private CommonOperateUtil mCommonOperateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official);
        setStatusBar();
        initView();
    }

    private void initView(){
        mIvTopLeft = findViewById(R.id.iv_top_left);
        mIvTopRight  = findViewById(R.id.iv_top_right);
        mIvBottomLeft = findViewById(R.id.iv_bottom_left);
        mIvBottomRight = findViewById(R.id.iv_bottom_right);
        mTvRewardPerson = findViewById(R.id.tv_reward_person);
        // Runs only after every findViewById above, so each listener is attached to a view that is
        // already assigned.
        initListener();
    }

    private void initListener(){
        mIvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCommonOperateUtil==null){
                    mCommonOperateUtil = new CommonOperateUtil(OfficialActivity.this);
                }
                mCommonOperateUtil.handleOperate("2","welfare_official");
            }
        });
        mIvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","mine");
                bundle.putString("styleType","official");
                // The three navigation buttons differ only in their jumpType value, and styleType
                // is "official" for all of them.
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        mIvBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","earn");
                bundle.putString("styleType","official");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        mIvBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","invite");
                bundle.putString("styleType","official");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
    }

    /**
     * Time of the last back press that showed the prompt. It starts at 0, so the first press
     * always sees a gap above 2000 ms.
     */
    private long mExitTime;

    // Back must be pressed twice within two seconds to close all activities
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Worked example: a press at t shows the prompt and stores t. A second press at t+1500
            // gives 1500, which is not above 2000, so all activities finish. A press at t+2500
            // instead shows the prompt again and resets the timestamp.
            if((System.currentTimeMillis()-mExitTime) > 2000){
                Toast.makeText(OfficialActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }
            // Both branches consume the back key, so the superclass never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
