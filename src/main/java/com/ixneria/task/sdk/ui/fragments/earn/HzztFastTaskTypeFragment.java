/*
 * Shows the fast-task kinds from HzztFastTypePresenter in a left list, with one
 * HzztTaskFastFragment per kind in a pager. The request starts the first time the fragment becomes
 * visible, or again through onClick. fastType puts an added kind with type id "0" in front, fills
 * the list, and rebuilds every page in the same order. Tapping a kind moves the selection mark to
 * it and switches the pager to the matching page.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztFastTypePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The fast tasks of the default style: the kinds in a list on the left ("全部" first), the tasks
 * of the chosen kind on the right.
 */
public class HzztFastTaskTypeFragment extends HzztBaseFragment implements IFastView {
    private RecyclerView mRecyclerView;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private HzztFastTypePresenter mHzztFastTypePresenter;
    /**
     * Raw type because the presenter builds it; items are cast to TaskFastTypeBean.ListBean when a
     * kind is clicked.
     */
    private RVAdapter mLeftAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.hzzt_fragment_earn_left_type;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.left_type_list);
        mViewPager = findViewById(R.id.left_type_pager);
    }

    @Override
    protected void initData() {
        mHzztFastTypePresenter = new HzztFastTypePresenter(mContext, this);
        mLeftAdapter = mHzztFastTypePresenter.getLeftAdapter(mContext, R.layout.hzzt_item_left_type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mLeftAdapter);
        mLeftAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // The kinds and the pages are built together, so a kind's position is its page.
                List data = mLeftAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    ((TaskFastTypeBean.ListBean) data.get(i)).setSelect(i == position);
                }
                // The whole list is refreshed because at least two rows change: the old selection
                // and the new one.
                mLeftAdapter.notifyDataSetChanged();
                // Relies on the page order that fastType built, so page i is always the fragment
                // for list row i.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        uploadDeviceInfo("快速任务");
        mHzztFastTypePresenter.getTaskFastType();
    }

    @Override
    public void fastType(TaskFastTypeBean fastType) {
        hideLoading();
        // Every answer, even an empty one, clears the loading and error views. A null answer or a
        // null list leaves the previous kinds and pages in place.
        hideErrorView();
        if (fastType == null || fastType.getList() == null) {
            return;
        }
        List<TaskFastTypeBean.ListBean> types = new ArrayList<>();
        TaskFastTypeBean.ListBean all = new TaskFastTypeBean.ListBean();
        all.setName("全部");
        // The added kind starts selected, which matches the page 0 set below.
        all.setSelect(true);
        all.setTypeId("0");
        types.add(all);
        types.addAll(fastType.getList());
        mLeftAdapter.replaceAll(types);
        // The pages are rebuilt from scratch alongside the list, so the page count always equals
        // the number of kinds, including the added one.
        mFragments.clear();
        for (TaskFastTypeBean.ListBean type : types) {
            mFragments.add(HzztTaskFastFragment.newInstance(type));
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, null));
        // Keeps every page alive, so switching kinds does not recreate fragments: with 5 kinds
        // from the server, all 6 pages stay loaded.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Repeats the request made when the fragment first became visible, with the same loading
        // view.
        showLoading();
        mHzztFastTypePresenter.getTaskFastType();
    }
}
