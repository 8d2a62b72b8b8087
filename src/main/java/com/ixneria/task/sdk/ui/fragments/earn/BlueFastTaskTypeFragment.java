/*
 * Shows a sideways strip of fast-task categories above a pager with one task-list page per
 * category, with a synthetic "全部" entry of type id "0" placed first. initData creates the
 * presenter, takes its adapter for the strip and attaches the tap listener. The first time the
 * fragment becomes visible it calls uploadDeviceInfo with the page label and requests categories,
 * which come back through fastType. fastType rebuilds the strip and the pages from one list, so
 * strip index and page index always match. onClick shows loading and repeats the request.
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
 * 快速任务页面
 */
public class BlueFastTaskTypeFragment extends HzztBaseFragment implements IFastView {

    private RecyclerView mRecyclerView;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private HzztFastTypePresenter mHzztFastTypePresenter;
    private RVAdapter mBlueTypeAdapter;
    /**
     * The strip's items as last built, with the synthetic "全部" entry at index 0; replaced on each
     * non-null response.
     */
    private List<TaskFastTypeBean.ListBean> mAllLists;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_blue_fast_type_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mViewPager = findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        mHzztFastTypePresenter = new HzztFastTypePresenter(mContext, this);
        // The adapter comes from the presenter; this fragment binds it to the strip and reads its
        // data on taps.
        mBlueTypeAdapter = mHzztFastTypePresenter.getBlueTypeAdapter();
        initLeftRecyclerView();
        // The listener is attached only after the adapter is fetched above, since it is set on
        // that adapter.
        initListener();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        uploadDeviceInfo("快速任务");
        mHzztFastTypePresenter.getTaskFastType();
    }

    private void initLeftRecyclerView() {
        LinearLayoutManager snapHelperLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(snapHelperLayoutManager);
        mRecyclerView.setAdapter(mBlueTypeAdapter);
    }

    private void initListener() {
        mBlueTypeAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                TaskFastTypeBean.ListBean fastTypeBean = (TaskFastTypeBean.ListBean) item;
                List datas = mBlueTypeAdapter.getData();
                boolean select = fastTypeBean.isSelect();
                // Tapping the already selected category does nothing, so the pager is not moved
                // and nothing is redrawn.
                if (select) {
                    return;
                }
                // Leaves exactly one item selected; e.g. tapping position 2 of four items clears
                // flags 0, 1 and 3 and sets 2.
                for (int i = 0; i < datas.size(); i++) {
                    TaskFastTypeBean.ListBean listBean = (TaskFastTypeBean.ListBean) datas.get(i);
                    if (i == position) {
                        listBean.setSelect(true);
                    } else {
                        listBean.setSelect(false);
                    }
                }
                mBlueTypeAdapter.notifyDataSetChanged();
                // Pages are built in adapter order, so the tapped position is also the page index.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void fastType(TaskFastTypeBean fastType) {
        // Loading and error views are hidden before the checks, so a null response or list leaves
        // the previous strip and pages in place.
        hideLoading();
        hideErrorView();
        if (fastType == null) {
            return;
        }
        List<TaskFastTypeBean.ListBean> lists = fastType.getList();
        if (lists == null) {
            return;
        }
        mAllLists = new ArrayList<>();
        // The synthetic entry starts selected, matching page 0 chosen at the end.
        TaskFastTypeBean.ListBean listBean = new TaskFastTypeBean.ListBean();
        listBean.setName("全部");
        listBean.setSelect(true);
        listBean.setTypeId("0");
        mAllLists.add(listBean);
        mAllLists.addAll(lists);
        mBlueTypeAdapter.replaceAll(mAllLists);
        // Old pages are dropped first, so a retry rebuilds instead of appending.
        mFragments.clear();
        for (int i = 0; i < mAllLists.size(); i++) {
            HzztTaskFastFragment fragment = HzztTaskFastFragment.newInstance(mAllLists.get(i));
            mFragments.add(fragment);
        }
        // No titles are passed; the strip supplies the labels.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, null);
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count so every page stays alive; e.g. three server categories
        // plus "全部" gives a limit of 4.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mHzztFastTypePresenter.getTaskFastType();
    }
}
