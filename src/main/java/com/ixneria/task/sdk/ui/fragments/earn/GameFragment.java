/*
 * Shows game task categories as tabs, each backed by its own child page, plus an optional floating
 * welfare icon that wobbles. When the fragment first becomes visible it asks the presenter for
 * game types and the welfare helper for icon data. The presenter answers through gameType, which
 * rebuilds the pager and the custom tab views, and the helper answers through onSuccess or onFail.
 * The wobble animator is shared state: it restarts on resume and when icon data arrives, and it
 * stops on pause.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IHzztGameTypeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.WelfareTypeInfo;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGameTypePresenter;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.search.HzztSearchActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.WelfareTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends HzztBaseFragment implements IHzztGameTypeView, HttpResponse<WelfareTypeInfo> {
    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private HzztGameTypePresenter mGamePresenter;
    private TextView mTvMyTask;
    private TextView mTvSearch;
    private ImageView mIvWelfare;
    private CommonOperateUtil mCommonOperateUtil;
    private WelfareTypeInfo mWelfareTypeInfo;
    private WelfareTypeUtil mWelfareTypeUtil;

    /**
     * Rotation keyframes in degrees. The icon swings out to +5, back through 0 to -5, and returns
     * to 0, so each repeat starts and ends at rest without a visible jump.
     */
    public static final float[] animValues = new float[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0,
            -1, -2, -3, -4, -5, -4, -3, -2, -1, 0};
    /**
     * Holds the running wobble animator, or null once stopVideoAnim has cancelled it.
     */
    private ObjectAnimator mAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_game;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        mTvMyTask = findViewById(R.id.tv_my_task);
        mTvSearch = findViewById(R.id.tv_search);
        View titleBg = findViewById(R.id.title_bg);
        RelativeLayout rlOuter = findViewById(R.id.rl_title);
        Bundle arguments = getArguments();
        // Any non-null arguments Bundle hides the title bar and its background, even an empty one;
        // only a fragment created without arguments shows them.
        if (arguments != null) {
            titleBg.setVisibility(View.GONE);
            rlOuter.setVisibility(View.GONE);
        } else {
            titleBg.setVisibility(View.VISIBLE);
            rlOuter.setVisibility(View.VISIBLE);
        }
        mIvWelfare = findViewById(R.id.iv_welfare_float_icon);
        mCommonOperateUtil = new CommonOperateUtil(mContext);
        initListener();
    }

    @Override
    protected void initData() {
        // onFragmentFirstVisible calls both objects created here, so this must have run before the
        // fragment first becomes visible.
        mGamePresenter = new HzztGameTypePresenter(mContext, this);
        mWelfareTypeUtil = new WelfareTypeUtil(this);
    }

    @Override
    public void onClick(View v) {
        // Reloads the game types from scratch. The loading state set here is cleared in gameType.
        showLoading();
        mGamePresenter.getGameType();
    }

    private void initListener() {
        mIvWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before the welfare info arrives do nothing.
                if (mWelfareTypeInfo == null) {
                    return;
                }
                mCommonOperateUtil.handleOperate("2", mWelfareTypeInfo.getWelfareKey());
            }
        });
        mTvMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyTaskActivity.class);
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HzztSearchActivity.class);
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        TextView itemView = (TextView) customView;
                        // getDimension returns pixels, while TextView.setTextSize(float) expects
                        // sp, so the dimension is converted first.
                        itemView.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_18)));
                        itemView.setTextColor(ContextCompat.getColor(mContext, R.color.global_black_color));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        TextView itemView = (TextView) customView;
                        itemView.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_15)));
                        itemView.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unSelect_color));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first visibility starts three things: the device-info upload with this page's label,
        // the welfare lookup, and the game-type load.
        showLoading();
        uploadDeviceInfo("游戏任务");
        mWelfareTypeUtil.getWelfareType();
        mGamePresenter.getGameType();
    }

    @Override
    public void onRequestError(String error) {
        super.onRequestError(error);
        onError(error);
    }

    /**
     * 游戏类型
     */
    @Override
    public void gameType(TaskGameTypeBean taskGameTypeBean) {
        // Loading and error views are hidden before the null checks. A null bean or list still
        // ends the loading state but leaves the previous pages in place.
        hideLoading();
        hideErrorView();
        if (taskGameTypeBean != null) {
            List<TaskGameTypeBean.ListBean> list = taskGameTypeBean.getList();
            if (list != null) {
                String[] titles = new String[list.size()];
                // The list is cleared before rebuilding, so repeated loads do not stack old pages.
                // A fresh adapter then replaces the previous one.
                mFragments.clear();
                for (int i = 0; i < list.size(); i++) {
                    TaskGameTypeBean.ListBean listBean = list.get(i);
                    titles[i] = list.get(i).getTypeName();
                    // Each type gets its own page, built from that type's bean plus the fixed
                    // "game_only" tag.
                    HzztGameFragment typeFragment = HzztGameFragment.newInstance(listBean, "game_only");
                    mFragments.add(typeFragment);
                }
                TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, titles);
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                // Setting the limit to the page count keeps every page alive once it is created,
                // so switching tabs never reloads one.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                //默认选中第一个
                mViewPager.setCurrentItem(0);

                // Custom views are set after setupWithViewPager because that call recreates the
                // tabs from the adapter and would discard views set earlier.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(getTabView(i, titles));
                    }
                }
            }
        }
    }

    private View getTabView(int i, String[] titles) {
        // The view is inflated without a parent. Only index 0 gets the selected style here,
        // because page 0 is already selected before the tab listener could restyle it; other tabs
        // keep the layout's default style.
        View inflate = View.inflate(mContext, R.layout.layout_text_view, null);
        TextView itemTitle = inflate.findViewById(R.id.tab_item_tv);
        if (i == 0) {
            itemTitle.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_18)));
            itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.global_black_color));
        }
        itemTitle.setText(titles[i]);
        return inflate;
    }

    @Override
    public void onSuccess(WelfareTypeInfo mWelfareTypeInfo) {
        // The info is kept for the icon's click handler. Only an isShow of exactly "1" shows the
        // icon; any other value, including null, hides it.
        if (mWelfareTypeInfo == null) {
            return;
        }
        this.mWelfareTypeInfo = mWelfareTypeInfo;
        String isShow = mWelfareTypeInfo.getIsShow();
        if (TextUtils.equals(isShow, "1")) {
            mIvWelfare.setVisibility(View.VISIBLE);
            mCommonOperateUtil.setWelfareIcon(mIvWelfare, mWelfareTypeInfo.getWelfareKey());
            playVideoAnim(mIvWelfare);
        } else {
            mIvWelfare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String error) {
        // A failed welfare lookup hides the icon, and the icon stays hidden until a later success.
        mIvWelfare.setVisibility(View.GONE);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Resuming restarts the wobble. playVideoAnim cancels any running animator first, so
        // repeated resumes do not stack animations.
        playVideoAnim(mIvWelfare);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        stopVideoAnim();
    }

    private void playVideoAnim(View child) {
        // Each call stops the running animator, then builds a new one. A 500 ms cycle over 21
        // keyframes gives 20 steps of 25 ms, repeated until stopVideoAnim cancels it.
        stopVideoAnim();
        mAnimator = ObjectAnimator.ofFloat(child, "rotation", animValues);
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    private void stopVideoAnim() {
        // Only an animator that has started is cancelled and cleared; a created but unstarted one
        // is left as is.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
