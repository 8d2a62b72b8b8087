/*
 * Hosts two earn pages, app-earn and game-earn, in a pager that two header buttons switch between,
 * along with search and my-task shortcuts and a floating welfare icon. initView registers with
 * EventBus and wires the buttons, and initData asks the presenter for the sort order.
 * earnSortSuccess builds the page list from that answer, and the failure callbacks call it with a
 * new EarnSortInfo to fall back to the defaults. The welfare type is requested on first visibility
 * and comes back through onSuccess or onFail, which show and animate the icon or hide it.
 * EventEarnTab events move the pager and the button styles together, and onDestroy unregisters
 * from EventBus and stops the animation.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HttpResponse;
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

public class RedStatusEarnFragment extends HzztBaseFragment implements IEarnTypeSortView, HttpResponse<WelfareTypeInfo> {

    private TextView mLeftRadioBtn;
    private TextView mRightRadioBtn;
    private ImageView mIvWelfare;
    private HzztEarnTypePresenter mEarnTypePresenter;
    /**
     * Pages for the pager in display order; the list is cleared and refilled on each sort answer
     * and handed to the adapter in showPages.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private HzztNoScrollViewPager mViewPager;
    private ImageView mIvSearch;
    private ImageView mIvMyTask;

    private WelfareTypeUtil mWelfareTypeUtil;
    private CommonOperateUtil mCommonOperateUtil;
    /**
     * Last welfare info accepted by onSuccess; until then it is null and a click on the icon does
     * nothing.
     */
    private WelfareTypeInfo mWelfareTypeInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_red_status_fragment;
    }

    @Override
    protected void initView() {
        mIvSearch = findViewById(R.id.iv_search);
        mIvMyTask = findViewById(R.id.iv_my_task);
        mViewPager = findViewById(R.id.scroll_view);
        // Registered here and unregistered in onDestroy, so onMainEvent receives tab events for as
        // long as the fragment lives.
        EventBus.getDefault().register(this);

        mLeftRadioBtn = findViewById(R.id.left_radio_button);
        mRightRadioBtn = findViewById(R.id.right_radio_button);
        mIvWelfare = findViewById(R.id.iv_welfare_float_icon);

        mEarnTypePresenter = new HzztEarnTypePresenter(mContext, this);
        mCommonOperateUtil = new CommonOperateUtil(mContext);
        // This fragment is passed as the HttpResponse<WelfareTypeInfo> it implements, and
        // onSuccess and onFail handle the welfare answer.
        mWelfareTypeUtil = new WelfareTypeUtil(this);
        // Starts with the left button styled as selected, matching page 0, which showPages makes
        // current.
        setSelectStatus(true);
        initListener();

    }

    /**
     * Besides restyling the two buttons, each call sets the welfare, my-task and search click
     * listeners again, and each new listener replaces the one before it.
     */
    private void setSelectStatus(boolean isLeft) {
        mIvWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWelfareTypeInfo == null) {
                    return;
                }
                // Hands the stored welfare key to CommonOperateUtil together with the fixed
                // operation value shown.
                mCommonOperateUtil.handleOperate("2", mWelfareTypeInfo.getWelfareKey());
            }
        });
        // The selected button gets its side's selected background and red text, and the other
        // button gets the unselected background and white text.
        if (isLeft) {
            mLeftRadioBtn.setBackground(mContext.getResources().getDrawable(R.drawable.task_title_left_selected_bg));
            mLeftRadioBtn.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
            mRightRadioBtn.setBackground(mContext.getResources().getDrawable(R.drawable.task_title_unselected_bg));
            mRightRadioBtn.setTextColor(mContext.getResources().getColor(R.color.global_white_color));

        } else {
            mLeftRadioBtn.setBackground(mContext.getResources().getDrawable(R.drawable.task_title_unselected_bg));
            mLeftRadioBtn.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
            mRightRadioBtn.setBackground(mContext.getResources().getDrawable(R.drawable.task_title_right_selected_bg));
            mRightRadioBtn.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
        }

        mIvMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyTaskActivity.class);
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HzztSearchActivity.class);
            }
        });

    }


    private void initListener() {
        mLeftRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button style changes first and then the pager moves by fixed index, so a
                // click updates both.
                setSelectStatus(true);
                mViewPager.setCurrentItem(0);
            }
        });


        mRightRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStatus(false);
                mViewPager.setCurrentItem(1);

            }
        });
    }

    @Override
    protected void initData() {
        // The loading view shown here is hidden at the start of earnSortSuccess, which the failure
        // callbacks also reach.
        showLoading();
        mEarnTypePresenter.taskTypeSort();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The welfare request waits until the fragment is first visible, while the sort request
        // goes out in initData.
        mWelfareTypeUtil.getWelfareType();
    }

    @Override
    public void onClick(View v) {
        // Retry shows the loading view and asks for the sort order again.
        showLoading();
        mEarnTypePresenter.taskTypeSort();
    }
    @Override
    public void earnSortSuccess(EarnSortInfo sortInfo) {
        hideLoading();
        List<EarnSortInfo.ListBean> sortInfoList = sortInfo.getList();
        // Clearing first lets a retry or a fallback rebuild the page list from nothing.
        fragmentList.clear();
        // A null or empty sort list, or one without a known type, falls back to the default labels
        // and one page of each kind.
        if (sortInfoList == null || sortInfoList.isEmpty()) {
            mLeftRadioBtn.setText("应用赚");
            mRightRadioBtn.setText("游戏赚");
            // 默认应用赚
            fragmentList.add(getFastFragment());
            // 默认游戏赚
            fragmentList.add(getGameFragment());
            showPages();
            return;
        }
        for (int i = 0; i < sortInfoList.size(); i++) {
            EarnSortInfo.ListBean listBean = sortInfoList.get(i);
            String type = listBean.getType();
            String name = listBean.getName();
            // Entries of other types neither add a page nor take a label, so they do not shift
            // which entries name the buttons.
            boolean known = TextUtils.equals(type, "1") || TextUtils.equals(type, "2");
            // Only the names of the first two pages become button labels, and the buttons always
            // select pages 0 and 1.
            if (known && fragmentList.size() == 0) {
                mLeftRadioBtn.setText(name);
            }
            if (known && fragmentList.size() == 1) {
                mRightRadioBtn.setText(name);

            }
            // Type "1" adds an app-earn page and "2" a game-earn page, and other types add none.
            // With types ["3","1","2"], the labels come from entries 1 and 2, as the pages
            // app-earn then game-earn do.
            if (TextUtils.equals(type, "1")) {
                fragmentList.add(getFastFragment());
            } else if (TextUtils.equals(type, "2")) {
                fragmentList.add(getGameFragment());
            }

        }
        // When no entry had type "1" or "2", the method runs again with a new EarnSortInfo, as the
        // failure callbacks do.
        if (fragmentList.isEmpty()) {
            earnSortSuccess(new EarnSortInfo());
            return;
        }
        showPages();
    }

    /**
     * Each call builds a new TabPagerAdapter from the current fragmentList under the child
     * fragment manager, because these pages live inside this fragment.
     */
    private void showPages() {
        //参数为Fragment管理器
        //创建ViewPager适配器
        TabPagerAdapter myFragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList);
        //给ViewPager设置适配器
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // The off-screen limit equals the page count, so with two pages both are kept, and
        // switching between them does not rebuild either one.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        //设置起始页为0
        mViewPager.setCurrentItem(0);


    }

    /**
     * Both page factories put "from" = "red" in the new page's arguments.
     */
    private GameFragment getGameFragment() {
        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "red");
        gameFragment.setArguments(bundle);
        return gameFragment;
    }

    private RedStatusFastTaskTypeFragment getFastFragment() {
        RedStatusFastTaskTypeFragment fastFragment = new RedStatusFastTaskTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "red");
        fastFragment.setArguments(bundle);
        return fastFragment;
    }

    /**
     * Every posted object reaches this method on the main thread, but only an EventEarnTab is
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object event) {
        if (event instanceof EventEarnTab) {
            EventEarnTab en = (EventEarnTab) event;
            int tabIndex = en.getTabIndex();
            // The pager moves for any index, but the button styles change only for indexes 0 and
            // 1.
            mViewPager.setCurrentItem(tabIndex);
            if (tabIndex == 0) {
                //应用赚
                setSelectStatus(true);
            } else if (tabIndex == 1) {
                //游戏赚
                setSelectStatus(false);
            }

        }
    }

    @Override
    public void onError(String s) {
        // On failure the default labels and pages are shown, as for an empty sort list.
        earnSortSuccess(new EarnSortInfo());
    }

    @Override
    public void onRequestError(String s) {
        // Uses the same fallback to the default pages as onError.
        earnSortSuccess(new EarnSortInfo());
    }

    @Override
    public void onSuccess(WelfareTypeInfo welfareTypeInfo) {
        // A null answer keeps the earlier welfare info and leaves the icon as it was.
        if (welfareTypeInfo == null) {
            return;
        }
        this.mWelfareTypeInfo = welfareTypeInfo;
        // isShow "1" shows the icon, sets its image from the welfare key and starts the wobble;
        // any other value hides the icon.
        if (TextUtils.equals(welfareTypeInfo.getIsShow(), "1")) {
            mIvWelfare.setVisibility(View.VISIBLE);
            mCommonOperateUtil.setWelfareIcon(mIvWelfare, welfareTypeInfo.getWelfareKey());
            playVideoAnim(mIvWelfare);
        } else {
            mIvWelfare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String message) {
        mIvWelfare.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initView.
        EventBus.getDefault().unregister(this);
        stopVideoAnim();
    }


    // 播放旋转动画
    private ObjectAnimator mAnimator;

    /**
     * Rotation keyframes in degrees: the icon swings from 0 to 5, back through 0 to -5 and returns
     * to 0, and the 21 values are spread evenly over each 500 ms cycle.
     */
    public static final float[] animValues = new float[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, -1, -2, -3, -4, -5, -4, -3, -2, -1, 0};

    private void playVideoAnim(View view) {
        // A new animator is built on each call and stored in mAnimator, and it repeats until
        // stopVideoAnim cancels it.
        mAnimator = ObjectAnimator.ofFloat(view, "rotation", animValues);
        // 动画时长 500毫秒
        mAnimator.setDuration(500);
        // 无限循环
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 开始动画
        mAnimator.start();
    }


    private void stopVideoAnim() {
        // Only a started animator is cancelled and its reference dropped; a null or unstarted one
        // is left alone.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

}
