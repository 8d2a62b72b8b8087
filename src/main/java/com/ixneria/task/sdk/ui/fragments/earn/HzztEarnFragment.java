/*
 * Builds the earn screen's tabs in an order and set chosen by the server, mapping each listed type
 * to one of three page kinds. If the answer fails, is empty, or has no known type, the fixed
 * three-tab default is used. The fragment listens on the default EventBus for tab-switch events
 * from elsewhere, registering in initView and unregistering in onDestroy. A floating welfare icon
 * is shown or hidden from a separate lookup and wobbles from the moment it is shown until the
 * fragment is destroyed.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IEarnTypeSortView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.WelfareTypeInfo;
import com.ixneria.task.sdk.entity.earn.EarnSortInfo;
import com.ixneria.task.sdk.presenter.earn.HzztEarnTypePresenter;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.search.HzztSearchActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.WelfareTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HzztEarnFragment extends HzztBaseFragment implements IEarnTypeSortView, HttpResponse<WelfareTypeInfo> {
    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;
    private TextView mTvMyTask;
    private TextView mTvSearch;
    private ImageView mIvWelfare;
    private List<Fragment> fragmentList = new ArrayList<>();
    private HzztEarnTypePresenter mEarnTypePresenter;
    private CommonOperateUtil mCommonOperateUtil;
    private WelfareTypeInfo mWelfareTypeInfo;
    private WelfareTypeUtil mWelfareTypeUtil;
    private ObjectAnimator mAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_earn;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(false);
        mTvMyTask = findViewById(R.id.tv_my_task);
        mTvSearch = findViewById(R.id.tv_search);
        mIvWelfare = findViewById(R.id.iv_welfare_float_icon);
        // This registration pairs with the unregister in onDestroy; without that call the bus
        // would keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
        mEarnTypePresenter = new HzztEarnTypePresenter(mContext, this);
        mCommonOperateUtil = new CommonOperateUtil(mContext);
        mWelfareTypeUtil = new WelfareTypeUtil(this);
        initListener();
    }

    @Override
    protected void initData() {
        showLoading();
        // The sort result arrives in earnSortSuccess or onError, and both hide the loading view.
        mEarnTypePresenter.taskTypeSort();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The welfare lookup waits until the page is first shown, while the tab order is requested
        // earlier, in initData.
        mWelfareTypeUtil.getWelfareType();
    }

    /**
     * Used when the server gives nothing usable or the request fails. It builds the three page
     * kinds in the fixed order fast, game, gold, with matching literal titles.
     */
    private void earnDefaultSort() {
        fragmentList.clear();
        fragmentList.add(new HzztFastTaskTypeFragment());
        fragmentList.add(new HzztGameTypeFragment());
        fragmentList.add(new HzztGoldFragment());
        String[] titles = new String[]{"应用赚", "游戏赚", "金币赚"};
        TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Setting the limit to the page count keeps all three pages alive after creation.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setCurrentItem(0);

        // setupWithViewPager recreates the tabs, so the custom views must be attached after it.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, titles));
            }
        }
    }

    private void initListener() {
        mIvWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the welfare info arrives are ignored.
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
                        // The pixel dimension is converted to sp because setTextSize(float) takes
                        // sp.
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
    public void onClick(View v) {

    }

    private View getTabView(int i, String[] titles) {
        View inflate = View.inflate(mContext, R.layout.layout_text_view, null);
        TextView itemTitle = inflate.findViewById(R.id.tab_item_tv);
        // Page 0 is selected before the listener exists to style it, so its selected look is
        // applied here.
        if (i == 0) {
            itemTitle.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_18)));
            itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.global_black_color));
        }
        itemTitle.setText(titles[i]);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the wobble and drops the bus subscription, so no event reaches this fragment after
        // it is destroyed.
        stopVideoAnim();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object event) {
        if (event instanceof EventEarnTab) {
            int tabIndex = ((EventEarnTab) event).getTabIndex();
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void earnSortSuccess(EarnSortInfo earnSortInfo) {
        hideLoading();
        // earnSortInfo itself is dereferenced without a check, so the presenter must not pass
        // null.
        List<EarnSortInfo.ListBean> list = earnSortInfo.getList();
        // A null or empty list, or one without a known type, falls back to the default three tabs.
        if (list != null && list.size() > 0) {
            fragmentList.clear();
            String[] titles = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                EarnSortInfo.ListBean listBean = list.get(i);
                // Types "1", "2" and "3" map to the fast, game and gold pages. Any other type adds
                // no page, and the next item's name takes its slot, so titles[k] names page k.
                String type = listBean.getType();  //类型, 1:快赚; 2:游戏赚; 3:金币赚
                // Example: types "1", "9", "3" named A, B, C. A goes to titles[0] with a fast
                // page. B goes to titles[1] but adds no page, so C then overwrites titles[1] with
                // a gold page, and titles[2] stays null.
                titles[fragmentList.size()] = listBean.getName();
                if (TextUtils.equals(type, "1")) {
                    //应用赚
                    HzztFastTaskTypeFragment fastTaskTypeFragment = new HzztFastTaskTypeFragment();
                    fragmentList.add(fastTaskTypeFragment);
                } else if (TextUtils.equals(type, "2")) {
                    HzztGameTypeFragment gameTypeFragment = new HzztGameTypeFragment();
                    fragmentList.add(gameTypeFragment);
                } else if (TextUtils.equals(type, "3")) {
                    HzztGoldFragment hzztGoldFragment = new HzztGoldFragment();
                    fragmentList.add(hzztGoldFragment);
                }
            }
            // Every item had an unknown type, so no page was built.
            if (fragmentList.isEmpty()) {
                earnDefaultSort();
                return;
            }

            TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Keeps every server-ordered page alive once it is created.
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            mViewPager.setCurrentItem(0);

            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(getTabView(i, titles));
                }
            }
        } else {
            earnDefaultSort();
        }
    }

    @Override
    public void onError(String error) {
        // A failed sort request still gives the user the default tabs.
        hideLoading();
        earnDefaultSort();
    }

    @Override
    public void onSuccess(WelfareTypeInfo mWelfareTypeInfo) {
        if (mWelfareTypeInfo == null) {
            return;
        }
        this.mWelfareTypeInfo = mWelfareTypeInfo;
        String isShow = mWelfareTypeInfo.getIsShow();
        // The info is kept for the click handler. Only an isShow of "1" shows and animates the
        // icon.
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
        mIvWelfare.setVisibility(View.GONE);
    }

    /**
     * Rotation keyframes in degrees, going 0 to +5 to -5 and back to 0, so each cycle ends where
     * it started.
     */
    public static final float[] animValues = new float[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0,
            -1, -2, -3, -4, -5, -4, -3, -2, -1, 0};

    private void playVideoAnim(View child) {
        // A 500 ms cycle over 21 keyframes gives 20 steps of 25 ms. It repeats indefinitely,
        // stopped only through stopVideoAnim in onDestroy.
        mAnimator = ObjectAnimator.ofFloat(child, "rotation", animValues);
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    private void stopVideoAnim() {
        // Only a started animator is cancelled and its reference cleared.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
