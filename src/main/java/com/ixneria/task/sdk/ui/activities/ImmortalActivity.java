/*
 * Shows the immortal-style home screen: four image buttons and no data request. The top-left image
 * hands an operation to a lazily created CommonOperateUtil. The other three buttons open
 * ComContainerActivity with jumpType "mine", "earn" or "invite" and styleType "immortal". The back
 * key needs a second press within two seconds to close every activity.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.utils.CommonOperateUtil;

public class ImmortalActivity extends HzztBaseActivity{

    private ImageView mIvTopLeft, mIvTopRight, mIvBottomLeft, mIvBottomRight;
    /**
     * Null until the first top-left tap, then reused for every later tap.
     */
    private CommonOperateUtil mCommonOperateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immortal);
        setStatusBar();
        initView();
    }

    private void initView() {
        mIvTopLeft = findViewById(R.id.iv_top_left);
        mIvTopRight = findViewById(R.id.iv_top_right);
        mIvBottomLeft = findViewById(R.id.iv_bottom_left);
        mIvBottomRight= findViewById(R.id.iv_bottom_right);

        initListener();
    }

    private void initListener() {
        mIvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null){
                    mCommonOperateUtil = new CommonOperateUtil(ImmortalActivity.this);
                }
                mCommonOperateUtil.handleOperate("2","immortal");
            }
        });
        //我的
        mIvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With styleType "immortal", the container shows ImmortalMineFragment for "mine",
                // RedStatusEarnFragment for "earn" and GameInviteFragment for "invite".
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","mine");
                bundle.putString("styleType", "immortal");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //赚钱
        mIvBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","earn");
                bundle.putString("styleType", "immortal");
                startActivity(ComContainerActivity.class,bundle);
            }
        });
        //邀请
        mIvBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jumpType","invite");
                bundle.putString("styleType", "immortal");
                startActivity(ComContainerActivity.class,bundle);
            }
        });

    }

    /**
     * Time of the last toast-showing back press; starting at 0 makes the first press show the
     * toast.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // Example: a toast at 20000 ms stores 20000; a press at 21999 gives a gap of 1999, so
            // all activities finish, while a press at 22001 gives 2001 and shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }

            // Returning true consumes every back press, so the default handling, which would
            // finish only this activity, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
