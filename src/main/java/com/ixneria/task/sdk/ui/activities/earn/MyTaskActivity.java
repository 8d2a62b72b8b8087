/*
 * Hosts a two-page task screen with a banner ad and an interstitial ad. onCreate binds the views
 * and builds both ad helpers, then initData fills the pager and starts the ads, and initListener
 * wires the back button and the tab radio group to the pager. The ad helpers are released in
 * onDestroy.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztInsertAdUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.fragments.earn.GameTaskFragment;
import com.ixneria.task.sdk.ui.fragments.earn.ScreenshotTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends HzztBaseActivity {
    private ImageView mIvBack;
    private RadioGroup mRadioGroup;
    private HzztInsertAdUtil mHzztInsertAdUtil;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FrameLayout mFlAdContainer;
    private HzztBannerUtil mHzztBannerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        mRadioGroup = findViewById(R.id.radio_group);
        mIvBack = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.view_pager);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mHzztInsertAdUtil = new HzztInsertAdUtil(this);
        // The banner helper draws into mFlAdContainer, so that view must be found before this
        // line.
        mHzztBannerUtil = new HzztBannerUtil(this,mFlAdContainer, "banner02", "time_banner_02");
        initData();
        initListener();
    }

    private void initData() {
        showBanner();

        // Clearing first keeps the list at exactly two fragments if initData runs again.
        fragmentList.clear();
        fragmentList.add(new ScreenshotTaskFragment());
        fragmentList.add(new GameTaskFragment());

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // With the limit set to the list size (2), both task pages stay created while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        mHzztInsertAdUtil.showInsertAd();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio buttons map to pager indices in list order: the left button goes to the
                // screenshot page at 0, the right button to the game page at 1.
                if (checkedId == R.id.left_radio_button) {
                    mViewPager.setCurrentItem(0);
                }
                if (checkedId == R.id.right_radio_button) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
    }

    private void showBanner(){
        mHzztBannerUtil.showBanner(75.0f, 0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover onDestroy arriving before onCreate assigned the helpers.
        if(mHzztInsertAdUtil != null){
            mHzztInsertAdUtil.destroy();
        }
        if(mHzztBannerUtil != null){
            mHzztBannerUtil.destroyBanner();
        }
    }
}
