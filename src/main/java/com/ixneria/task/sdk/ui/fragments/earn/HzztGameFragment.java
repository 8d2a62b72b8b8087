/*
 * Shows one game type's tasks in a pull-to-refresh list and opens a detail screen when a task is
 * tapped. initView reads the type bean and an optional tab type from the arguments, and initData
 * takes two adapters from the presenter. The tab type decides which adapter backs the list, which
 * one is filled with results and which one is read on taps. The first visible time, every resume,
 * each refresh and each retry click ask the presenter for a page of this type's games. The answer
 * returns through gameList, onError or onRequestError, which share the page counter and the
 * pull-refresh flag.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.IHzztGameTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGamePresenter;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

public class HzztGameFragment extends HzztBaseFragment implements IHzztGameTaskView {

    private HzztRecyclerView mRecyclerView;
    private View mEmptyView;
    private HzztGamePresenter mHzztGamePresenter;
    /**
     * Page sent to the presenter: it starts at 1, is reset to 1 on pull refresh and is raised by
     * load more, and gameList compares it with 1 to tell a first-page answer from a later one.
     */
    private int page = 1;
    /**
     * Set only by onRefresh and cleared by gameList on page 1, by onError or by onRequestError, so
     * the answer to that request is what closes the refresh state.
     */
    private boolean mIsPullRefresh;
    private TextView mTvDesc;
    private RVAdapter mAdapter;
    /**
     * Used instead of mAdapter when a tab type is given; initRecyclerView, gameList and the click
     * handler each choose again from mTabType, so all three land on the same adapter.
     */
    private RVAdapter mGameOnlyAdapter;
    private TaskGameTypeBean.ListBean mGameTypeBean;
    /**
     * Stays null when the one-argument newInstance made the fragment; TextUtils.isEmpty treats
     * null and "" alike.
     */
    private String mTabType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_detail_layout;
    }

    @Override
    protected void initView() {
        // With no arguments set, mGameTypeBean stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGameTypeBean = (TaskGameTypeBean.ListBean) bundle.getSerializable("gameType");
        }
        mHzztGamePresenter = new HzztGamePresenter(mContext, this);
        mRecyclerView = findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
        mTvDesc = findViewById(R.id.tv_desc);

        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            mGameType = (TaskGameTypeBean.ListBean) bundle1.getSerializable("fastType");
            // The tab type comes only from the two-argument newInstance.
            mTabType = bundle1.getString("tabType");
        }


    }

    @Override
    protected void initData() {
        // The default adapter is built with this row layout, while the game-only adapter is taken
        // from the presenter without one.
        mAdapter = mHzztGamePresenter.getAdapter(mContext, R.layout.item_right_recycler_view_layout);
        mGameOnlyAdapter = mHzztGamePresenter.getGameOnlyAdapter();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(true);
        // An empty tab type picks the default adapter and any non-empty value picks the game-only
        // one.
        if (TextUtils.isEmpty(mTabType)) {
            mRecyclerView.setAdapter(mAdapter);

        } else {
            mRecyclerView.setAdapter(mGameOnlyAdapter);
        }
        initListener();
    }


    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The flag makes gameList, onError or onRequestError call refreshComplete when the
                // answer arrives.
                mIsPullRefresh = true;
                // Resetting to 1 makes gameList treat the answer as a first page, so it replaces
                // the list and ends the refresh.
                page = 1;
                mHzztGamePresenter.getGameList(mGameTypeBean.getGameTypeId(), page);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                page++;
                // The raised page number is sent, so gameList takes its later-page branch; for
                // example, page 1 becomes 2.
                mHzztGamePresenter.getGameList(mGameTypeBean.getGameTypeId(), page);
            }
        });
        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView viewGroup, View view, int position) {
               // The row is read from the same adapter that initRecyclerView attached, chosen
               // again by mTabType, so the position matches the shown data.
               GameAndTaskBean.ListBean listBean=null;
                if (TextUtils.isEmpty(mTabType)) {
                 listBean = (GameAndTaskBean.ListBean) mAdapter.getData(position);
                }else {
                    listBean = (GameAndTaskBean.ListBean) mGameOnlyAdapter.getData(position);
                }
                Bundle bundle = new Bundle();
                // GameDetailActivity receives the task id and the sense code under these two keys.
                bundle.putString("taskGameId", listBean.getTaskId());
                bundle.putString("senseCode", listBean.getSenseCode());
                startActivity(GameDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading view shown here is hidden by gameList on page 1 or by onRequestError.
        showLoading();
        uploadDeviceInfo("游戏任务");
        mHzztGamePresenter.getGameList(mGameTypeBean.getGameTypeId(), page);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        L.e("123==", "重新刷新数据！！");
        // Asks again for the current page, not for page 1; after one load more, page is 2 and page
        // 2 is requested again.
        mHzztGamePresenter.getGameList(mGameTypeBean.getGameTypeId(), page);
    }

    @Override
    public void gameList(GameAndTaskBean gameAndTaskBean, boolean isMore) {

        hideErrorView();
        // A page-1 answer hides the loading view, ends a pending pull refresh and replaces the
        // whole list, and a null bean shows the empty view instead.
        if (page == 1) {
            hideLoading();
            //加载第一页
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }
            if (gameAndTaskBean != null) {
                if (TextUtils.isEmpty(mTabType)) {
                    mAdapter.replaceAll(gameAndTaskBean.getList());
                }else {
                    mGameOnlyAdapter.replaceAll(gameAndTaskBean.getList());
                }

                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

        } else {
            // On a later page, isMore true marks the list as having nothing further and leaves its
            // rows as they are; otherwise any returned list goes through replaceAll and the
            // load-more footer is closed.
            if (isMore) {
                mRecyclerView.hasNoMore();
            } else {
                if (gameAndTaskBean != null) {
                    if (TextUtils.isEmpty(mTabType)) {
                        mAdapter.replaceAll(gameAndTaskBean.getList());
                    }else {
                        mGameOnlyAdapter.replaceAll(gameAndTaskBean.getList());
                    }
                }
                mRecyclerView.loadMoreComplete();
            }
        }

    }

    /**
     * Only the game type is stored, so mTabType stays empty and the default adapter is used.
     */
    public static HzztGameFragment newInstance(TaskGameTypeBean.ListBean bean) {
        HzztGameFragment gameTypeFragment = new HzztGameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameType", bean);
        gameTypeFragment.setArguments(bundle);
        return gameTypeFragment;
    }

    /**
     * Any non-empty tab type makes the fragment use the game-only adapter.
     */
    public static HzztGameFragment newInstance(TaskGameTypeBean.ListBean bean, String tabType) {
        HzztGameFragment gameTypeFragment = new HzztGameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameType", bean);
        bundle.putString("tabType", tabType);
        gameTypeFragment.setArguments(bundle);
        return gameTypeFragment;
    }

    @Override
    public void onError(String s) {
        // The base handling runs first, and then a pending pull refresh is ended so the refresh
        // state does not stay open after a failure.
        super.onError(s);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry shows the loading view and sends the current page again.
        showLoading();
        mHzztGamePresenter.getGameList(mGameTypeBean.getGameTypeId(), page);
    }
    private TaskGameTypeBean.ListBean mGameType;

    @Override
    public void onRequestError(String message) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        // The empty view also carries the error message in mTvDesc; the list rows are not cleared.
        mEmptyView.setVisibility(View.VISIBLE);
        mTvDesc.setText(message);
    }
}
