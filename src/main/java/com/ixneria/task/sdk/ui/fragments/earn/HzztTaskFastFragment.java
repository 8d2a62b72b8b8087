/*
 * Shows one kind's fast tasks in a list that supports pulling to refresh and loading more at the
 * end. Each page is fetched with a direct service call rather than through a presenter. The kind
 * comes from the arguments written by newInstance and read in initView, so the fragment must be
 * built through newInstance. Every request goes through load. A refresh, the first showing, each
 * resume and a retry all ask for page 1, while loading more asks the adapter for its next page
 * number. The adapter decides how a page merges with the rows already shown and reports whether
 * the answer was usable.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.adapter.TaskRowAdapter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The fast tasks of one kind (typeId "0": all kinds), page by page: pulling reloads the first
 * page, scrolling to the end adds the next. A task opens its detail; the list is read again each
 * time it shows, so a task taken there shows its new state.
 */
public class HzztTaskFastFragment extends HzztBaseFragment {
    private HzztRecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private TaskRowAdapter mAdapter;
    private TaskFastTypeBean.ListBean mFastType;

    public static HzztTaskFastFragment newInstance(TaskFastTypeBean.ListBean type) {
        HzztTaskFastFragment fragment = new HzztTaskFastFragment();
        Bundle bundle = new Bundle();
        // The kind travels as a serializable argument, so it survives the fragment being
        // recreated; initView reads it back under the same key.
        bundle.putSerializable("fastType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hzzt_fragment_task_fast;
    }

    @Override
    protected void initView() {
        // This needs the arguments set by newInstance; a fragment created any other way has
        // nothing to read here.
        mFastType = (TaskFastTypeBean.ListBean) getArguments().getSerializable("fastType");
        mRecyclerView = findViewById(R.id.task_fast_list);
        mTvEmpty = findViewById(R.id.task_fast_empty);
    }

    @Override
    protected void initData() {
        mAdapter = new TaskRowAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                load(1);
            }

            @Override
            public void onLoadMore() {
                load(mAdapter.nextPage());
            }
        });
        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {
                // The reported position is used directly as an index into the adapter's data.
                GameAndTaskBean.ListBean task = mAdapter.getData(position);
                Bundle bundle = new Bundle();
                bundle.putString("taskFastId", task.getTaskId());
                bundle.putString("senseCode", task.getSenseCode());
                startActivity(FastTaskDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        load(1);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Unlike the first showing and a retry, a resume does not show the loading view, so the
        // current list stays visible while page 1 reloads.
        load(1);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        load(1);
    }

    /**
     * Asks for one page, which the adapter shows.
     */
    private void load(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", mFastType.getTypeId());
        // Pages are numbered from 1, which every reload uses; loading more passes whatever
        // nextPage returns.
        params.put("page", page);
        HzztHttpClient.getInstance().getService(EarnMoneyService.class).taskFastList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        hideLoading();
                        hideErrorView();
                        // The refresh is ended before the page is shown, so the pull spinner stops
                        // whichever way the request started.
                        mRecyclerView.refreshComplete();
                        // A false result means the answer could not be shown as a page, and its
                        // message goes to the error handling. The empty label is still set from
                        // whatever the adapter now holds.
                        if (!mAdapter.showPage(page, resultBean, mRecyclerView)) {
                            HzztTaskFastFragment.this.onRequestError(resultBean.getMsg());
                        }
                        mTvEmpty.setVisibility(mAdapter.getDataSize() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(String message) {
                        mRecyclerView.refreshComplete();
                        // Both the refresh state and the load-more state are ended, because the
                        // failure callback cannot tell which of them started the request.
                        mRecyclerView.loadMoreComplete();
                        HzztTaskFastFragment.this.onError(message);
                    }
                });
    }
}
