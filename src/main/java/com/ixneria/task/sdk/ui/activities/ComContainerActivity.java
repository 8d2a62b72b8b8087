/*
 * Hosts one fragment, chosen from the two intent extras sent by the style home screens. onCreate
 * sets the layout holding the fl_container frame, then showFragment reads jumpType and calls one
 * of three builders. Each builder maps styleType to a fragment class and swaps it into the
 * container. If jumpType is not "mine", "earn" or "invite", or is absent, no fragment is added and
 * the container stays empty. Several styles share one fragment class, so each mapping is many to
 * one.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.fragments.earn.BlueStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.RedStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.invite.GameInviteFragment;
import com.ixneria.task.sdk.ui.fragments.invite.VideoInviteFragment;
import com.ixneria.task.sdk.ui.fragments.mine.BeautyMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.FSMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.ImmortalMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.MonstersMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.OfficialMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.XYMineFragment;

/**
 * @desc : 公共容器
 */
public class ComContainerActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_container);
        setStatusBar();
        showFragment();
    }

    private void showFragment() {
        Intent intent = getIntent();
        // TextUtils.equals accepts null, so missing extras match no branch instead of throwing.
        String jumpType = intent.getStringExtra("jumpType");
        String styleType = intent.getStringExtra("styleType");

        if (TextUtils.equals(jumpType,"mine")){
            showMineFragment(styleType);
        } else if (TextUtils.equals(jumpType,"earn")){
            showEarnFragment(styleType);
        } else if (TextUtils.equals(jumpType,"invite")){
            showInviteFragment(styleType);
        }

    }

    private void showMineFragment(String styleType) {
        HzztBaseFragment mHzztBaseFragment = null;
        // Six style values are recognised here, and each one has its own mine fragment class.
        if (TextUtils.equals(styleType,"fs")){
            mHzztBaseFragment = new FSMineFragment();
        } else if (TextUtils.equals(styleType,"xy")){
            mHzztBaseFragment = new XYMineFragment();
        } else if (TextUtils.equals(styleType,"monsters")){
            mHzztBaseFragment = new MonstersMineFragment();
        }else if (TextUtils.equals(styleType,"immortal")){
            mHzztBaseFragment = new ImmortalMineFragment();
        }else if (TextUtils.equals(styleType,"official")){
            mHzztBaseFragment = new OfficialMineFragment();
        }else if (TextUtils.equals(styleType,"beauty")){
            mHzztBaseFragment = new BeautyMineFragment();
        }
        // replace removes whatever fragment fl_container already holds before adding the new one.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mHzztBaseFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved; the cost is that the change may be lost when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showEarnFragment(String styleType) {
        HzztBaseFragment mHzztBaseFragment = null;
        // The red earn fragment serves fs and immortal, the blue one serves xy, official and
        // beauty, and monsters or any other value, null included, gets HzztEarnFragment.
        if (TextUtils.equals(styleType,"fs")){
            mHzztBaseFragment = new RedStatusEarnFragment();
        } else if (TextUtils.equals(styleType,"xy")){
            mHzztBaseFragment = new BlueStatusEarnFragment();
        } else if (TextUtils.equals(styleType,"monsters")){
            mHzztBaseFragment = new HzztEarnFragment();
        }else if (TextUtils.equals(styleType,"immortal")){
            mHzztBaseFragment = new RedStatusEarnFragment();
        }else if (TextUtils.equals(styleType,"official")){
            mHzztBaseFragment = new BlueStatusEarnFragment();
        }else if (TextUtils.equals(styleType,"beauty")){
            mHzztBaseFragment = new BlueStatusEarnFragment();
        } else { //其他
            mHzztBaseFragment = new HzztEarnFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mHzztBaseFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showInviteFragment(String styleType) {
        HzztBaseFragment mHzztBaseFragment = null;
        // GameInviteFragment serves only fs and immortal; every other style, including xy,
        // monsters and null, gets VideoInviteFragment.
        if (TextUtils.equals(styleType,"fs")){
            mHzztBaseFragment = new GameInviteFragment();
        } else if (TextUtils.equals(styleType,"immortal")){
            mHzztBaseFragment = new GameInviteFragment();
        }else if (TextUtils.equals(styleType,"official")){
            mHzztBaseFragment = new VideoInviteFragment();
        }else if (TextUtils.equals(styleType,"beauty")){
            mHzztBaseFragment = new VideoInviteFragment();
        } else { //其他
            mHzztBaseFragment = new VideoInviteFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mHzztBaseFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
