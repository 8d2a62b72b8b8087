package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.task.sdk.IView.earn.IHzztGoldView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;
import com.ixneria.task.sdk.presenter.earn.HzztGoldPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

/**
 * The day's gold tasks. A task is started by a tap (the presenter reports it and opens what it
 * asks for); the list is read again each time the page shows, so a task done meanwhile shows so.
 */
public class HzztGoldFragment extends HzztBaseFragment implements IHzztGoldView {
    private HzztGoldPresenter mHzztGoldPresenter;
    private RVAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.hzzt_fragment_gold;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The presenter needs the hosting activity (it shows ads and dialogs over it).
        mHzztGoldPresenter = new HzztGoldPresenter(mContext, this);
        mAdapter = mHzztGoldPresenter.getAdapter();
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                mHzztGoldPresenter.itemClick((GoldEarnBean.ListBean) item);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.gold_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        mHzztGoldPresenter.taskGoldInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        mHzztGoldPresenter.taskGoldInfo();
    }

    @Override
    public void goldInfo(GoldEarnBean bean) {
        hideLoading();
        hideErrorView();
        if (bean != null) {
            mAdapter.replaceAll(bean.getList());
        }
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mHzztGoldPresenter.taskGoldInfo();
    }
}
