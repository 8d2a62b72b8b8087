/*
 * Builds the top-level earn screen: a tab bar over a pager whose pages come from a server-sent
 * ordered list of task types, plus search, my-task and a floating welfare icon. initView finds the
 * views, registers with the default EventBus and creates the presenter and helpers. initData shows
 * loading and requests the type list, which arrives in earnSortSuccess. First visibility requests
 * welfare info, which arrives through the HttpResponse callbacks and decides whether the icon
 * shows and wobbles. Other code switches pages by posting an EventEarnTab, and onDestroy
 * unregisters and stops the animation.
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

/**
 * 赚钱模块
 */
public class BlueStatusEarnFragment extends HzztBaseFragment implements IEarnTypeSortView, HttpResponse<WelfareTypeInfo> {

    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private HzztEarnTypePresenter mEarnTypePresenter;
    private TabLayout mTabLayout;
    private ImageView mIvMyTask;
    private ImageView mIvSearch;
    private ImageView mIvWelfare;
    private WelfareTypeUtil mWelfareTypeUtil;
    /**
     * Last welfare info received; null until onSuccess, and taps on the icon are ignored while it
     * is null.
     */
    private WelfareTypeInfo mWelfareTypeInfo;
    private CommonOperateUtil mCommonOperateUtil;
    /**
     * Kept so stopVideoAnim can cancel the running wobble.
     */
    private ObjectAnimator mAnimator;

    /**
     * Rotation keyframes in degrees: from 0 up to 5, back through 0 down to -5, then back to 0,
     * all within one 500 ms cycle.
     */
    public static final float[] animValues = new float[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, -1, -2, -3, -4, -5, -4, -3, -2, -1, 0};

    @Override
    protected int getLayoutId() {
        return R.layout.layout_blue_status_fragment;
    }

    @Override
    protected void initView() {
        mIvSearch = findViewById(R.id.iv_search);
        mIvMyTask = findViewById(R.id.iv_my_task);
        mViewPager = findViewById(R.id.scroll_view);
        // Paired with the unregister in onDestroy; EventEarnTab events posted before this call are
        // not received.
        EventBus.getDefault().register(this);
        mTabLayout = findViewById(R.id.tab_layout);
        mIvWelfare = findViewById(R.id.iv_welfare_float_icon);
        mEarnTypePresenter = new HzztEarnTypePresenter(mContext, BlueStatusEarnFragment.this);
        mCommonOperateUtil = new CommonOperateUtil(mContext);
        mWelfareTypeUtil = new WelfareTypeUtil(BlueStatusEarnFragment.this);
        // Must run after the views above are found, since it attaches listeners to them.
        initListener();
    }

    private void initListener() {
        mIvWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWelfareTypeInfo == null) return;
                // Passes "2" with the welfare key to the shared operate helper.
                mCommonOperateUtil.handleOperate("2", mWelfareTypeInfo.getWelfareKey());
            }
        });
        mIvMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyTaskActivity.class);
            }
        });
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HzztSearchActivity.class);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the custom views set in earnSortSuccess carry a bottom line; a tab without
                // one is left alone.
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    View bottomLine = tabView.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    View bottomLine = tabView.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        // Result arrives in earnSortSuccess; onClick repeats this request as a retry.
        mEarnTypePresenter.taskTypeSort();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The welfare request is separate from the type list; its result goes to onSuccess or
        // onFail.
        mWelfareTypeUtil.getWelfareType();
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mEarnTypePresenter.taskTypeSort();
    }

    @Override
    public void earnSortSuccess(EarnSortInfo earnSortInfo) {
        hideLoading();
        // An empty or missing list returns after hiding loading, leaving any earlier pages and
        // tabs unchanged.
        List<EarnSortInfo.ListBean> list = earnSortInfo.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        fragmentList.clear();
        // Sized to the full list, so when some types add no page the trailing slots stay null;
        // e.g. types "1", "4", "2" named A, B, C give two pages and names A, C, null. Tabs follow
        // the page count, so the null slot is never read.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            EarnSortInfo.ListBean listBean = list.get(i);
            String type = listBean.getType();
            names[fragmentList.size()] = listBean.getName();
            // Type "1" is the fast-task page, "2" the game page and "3" the gold page. Other types
            // add no page, and the next item's name takes their slot, so names[k] titles page k.
            if (TextUtils.equals(type, "1")) {
                fragmentList.add(getFastFragment());
            } else if (TextUtils.equals(type, "2")) {
                fragmentList.add(getGameFragment());
            } else if (TextUtils.equals(type, "3")) {
                fragmentList.add(new HzztGoldFragment());
            }
        }
        // The names array serves as the page titles, from which setupWithViewPager labels the tabs
        // it creates.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList, names);
        mViewPager.setAdapter(pagerAdapter);
        // This creates one tab per page in place of any earlier tabs, so the custom views below
        // must be set after it.
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps every earn page alive once created; three pages give a limit of 3.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setCurrentItem(0);
        // Each tab gets a custom view whose underline is shown only for tab 0, matching the
        // current item set just above.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, names));
            }
        }
    }

    private View getTabView(int position, String[] names) {
        // Inflated with no parent; the tab takes it as its custom view.
        View tabView = View.inflate(mContext, R.layout.layout_tab_text_view, null);
        TextView textView = tabView.findViewById(R.id.tab_item_tv);
        View bottomLine = tabView.findViewById(R.id.bottom_line);

        int textValue = ContextCompat.getColor(mContext, R.color.global_white_color);
        textView.setTextColor(textValue);

        float dimension = getResources().getDimension(R.dimen.sp_18);
        // getDimension yields pixels, and setTextSize with a bare float takes sp, so the value is
        // converted back before use.
        float textSize = DensityUtil.px2sp(mContext, dimension);
        textView.setTextSize(textSize);
        if (position == 0) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
        }
        String str = names[position];
        textView.setText(str);
        return tabView;
    }

    private BlueGameTypeFragment getGameFragment() {
        BlueGameTypeFragment gameTypeFragment = new BlueGameTypeFragment();
        Bundle bundle = new Bundle();
        // Both child pages get the same "from" argument, set in getFastFragment as well.
        bundle.putString("from", "red");
        gameTypeFragment.setArguments(bundle);
        return gameTypeFragment;
    }

    private BlueFastTaskTypeFragment getFastFragment() {
        BlueFastTaskTypeFragment fastTaskTypeFragment = new BlueFastTaskTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "red");
        fastTaskTypeFragment.setArguments(bundle);
        return fastTaskTypeFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object o) {
        if (o instanceof EventEarnTab) {
            EventEarnTab tab = (EventEarnTab) o;
            int index = tab.getTabIndex();
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onSuccess(WelfareTypeInfo t) {
        // A null result keeps the earlier welfare info and icon state.
        if (t == null) return;
        mWelfareTypeInfo = t;
        String isShow = t.getIsShow();
        // Only "1" shows the icon; any other value, including null, hides it.
        if (TextUtils.equals(isShow, "1")) {
            mIvWelfare.setVisibility(View.VISIBLE);
            mCommonOperateUtil.setWelfareIcon(mIvWelfare, t.getWelfareKey());
            // Each shown result starts a new animator and replaces mAnimator.
            playVideoAnim(mIvWelfare);
        } else {
            mIvWelfare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onFail(String message) {
        // A failed welfare request hides the icon; onError and onRequestError leave it as it was.
        mIvWelfare.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopped here so the infinite animation does not keep running after the fragment is
        // destroyed.
        stopVideoAnim();
    }

    private void playVideoAnim(View target) {
        // Animates the view's rotation property through the keyframes in animValues.
        mAnimator = ObjectAnimator.ofFloat(target, "rotation", animValues);
        mAnimator.setDuration(500);
        //无限循环播放
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //开始播放
        mAnimator.start();
    }

    private void stopVideoAnim() {
        // Cancels only an animator that has started, then drops the reference so a later call does
        // nothing.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
