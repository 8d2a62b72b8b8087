/*
 * Shows quick tasks split by type in tabs linked to a pager, with an extra first tab that the code
 * adds itself. The presenter is created in initData, and the type list is requested on first
 * visibility or on a retry click. fastType builds one HzztTaskFastFragment per type, collects the
 * tab titles and links the TabLayout to the pager. Selecting a tab moves the pager through the
 * listener set in initView.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztFastTypePresenter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedStatusFastTaskTypeFragment extends HzztBaseFragment implements IFastView {
    private TabLayout mTabLayout;

    private HzztFastTypePresenter mHzztFastTypePresenter;

    private HzztNoScrollViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Types in tab order: an added first entry named 全部 with type id "0" and marked as selected,
     * followed by the presenter's types in their given order.
     */
    private List<TaskFastTypeBean.ListBean> mAllLists;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_red_status_fast_type_fragment;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);

        initListener();

    }

    @Override
    protected void initData() {
        // onFragmentFirstVisible and onClick both use the presenter created here.
        mHzztFastTypePresenter = new HzztFastTypePresenter(mContext, this);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        uploadDeviceInfo("快速任务");
        mHzztFastTypePresenter.getTaskFastType();
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                mViewPager.setCurrentItem(tabIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void fastType(TaskFastTypeBean taskFastTypeBean) {
        hideErrorView();
        // A null bean or a null list returns without touching the tabs, so any earlier tabs stay.
        if (taskFastTypeBean == null || taskFastTypeBean.getList() == null) {
            return;
        }
        List<TaskFastTypeBean.ListBean> listBeans = taskFastTypeBean.getList();
        mAllLists = new ArrayList<>();
        TaskFastTypeBean.ListBean listBean = new TaskFastTypeBean.ListBean();
        listBean.setName("全部");
        listBean.setSelect(true);
        listBean.setTypeId("0");
        mAllLists.add(listBean);
        mAllLists.addAll(listBeans);
        // Tab titles, one per entry and in the same order as mFragments.
        String[] s = new String[mAllLists.size()];
        // Cleared before the rebuild so a repeated answer does not add pages twice; for example,
        // three types give four tabs and four pages.
        mFragments.clear();
        for (int i = 0; i < mAllLists.size(); i++) {
            TaskFastTypeBean.ListBean typeBean = mAllLists.get(i);

            s[i] = typeBean.getName();

            HzztTaskFastFragment fastFragment = HzztTaskFastFragment.newInstance(typeBean);
            mFragments.add(fastFragment);

        }
        TabPagerAdapter myFragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, s);

        //给ViewPager设置适配器
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Links the tabs to the pager, taking the tab titles from the adapter built above.
        mTabLayout.setupWithViewPager(mViewPager);

        // Every page is kept off screen, so switching tabs does not rebuild a page.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        //设置起始页为0
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        showLoading();
        mHzztFastTypePresenter.getTaskFastType();
    }
}
