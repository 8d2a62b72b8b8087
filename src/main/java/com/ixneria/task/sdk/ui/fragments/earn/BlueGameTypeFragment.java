/*
 * Shows a sideways strip of game-task categories above a pager with one game page per category, in
 * the order the server sends them. initData creates the presenter, takes its adapter for the strip
 * and attaches the tap listener. On first visibility it shows loading, calls uploadDeviceInfo with
 * the page label and requests categories, which arrive in gameType. gameType rebuilds strip and
 * pages from the same list, so strip index equals page index, and marks the first category
 * selected. onClick shows loading and repeats the request.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IHzztGameTypeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGameTypePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏任务页面
 */
public class BlueGameTypeFragment extends HzztBaseFragment implements IHzztGameTypeView {

    private RecyclerView mRecyclerView;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private HzztGameTypePresenter mGamePresenter;
    /**
     * Adapter owned by the presenter; used here for binding, tap handling and reading item data.
     */
    private RVAdapter mBlueAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blue_game_type_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mViewPager = findViewById(R.id.scroll_view);
    }

    private void initListener() {
        // Set in initData only after mBlueAdapter is assigned; calling it earlier would find the
        // field still null.
        mBlueAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                List data = mBlueAdapter.getData();
                TaskGameTypeBean.ListBean gameTypeBean = (TaskGameTypeBean.ListBean) item;
                boolean select = gameTypeBean.isSelect();
                // A tap on the selected category is ignored, so the current page stays as it is.
                if (select) {
                    return;
                }
                // Leaves only the tapped item selected; e.g. tapping position 1 of three clears 0
                // and 2 and sets 1.
                for (int i = 0; i < data.size(); i++) {
                    TaskGameTypeBean.ListBean typeBean = (TaskGameTypeBean.ListBean) data.get(i);
                    if (i == position) {
                        typeBean.setSelect(true);
                    } else {
                        typeBean.setSelect(false);
                    }
                }
                mBlueAdapter.notifyDataSetChanged();
                // Pages are built in adapter order, so the position doubles as the page index.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void initLeftRecyclerView() {
        LinearLayoutManager snapHelperLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(snapHelperLayoutManager);
        mRecyclerView.setAdapter(mBlueAdapter);
    }

    @Override
    protected void initData() {
        mGamePresenter = new HzztGameTypePresenter(mContext, this);
        mBlueAdapter = mGamePresenter.getBlueTypeAdapter();
        initLeftRecyclerView();
        initListener();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        uploadDeviceInfo("游戏任务");
        mGamePresenter.getGameType();
    }

    @Override
    public void onFragmentResume() {
        // Adds nothing to the base behaviour.
        super.onFragmentResume();
    }

    @Override
    public void gameType(TaskGameTypeBean gameTypeBean) {
        // Hidden before the checks, so a null response or list leaves the earlier strip and pages
        // shown.
        hideLoading();
        hideErrorView();
        if (gameTypeBean == null) {
            return;
        }
        List<TaskGameTypeBean.ListBean> list = gameTypeBean.getList();
        if (list == null) {
            return;
        }
        mBlueAdapter.replaceAll(list);
        // Old pages are dropped so a reload does not add duplicate pages.
        mFragments.clear();
        for (int i = 0; i < list.size(); i++) {
            TaskGameTypeBean.ListBean listBean = list.get(i);
            // Only the first item is set selected here, matching page 0 chosen below; the other
            // items keep the flag they arrived with.
            if (i == 0) {
                listBean.setSelect(true);
            }
            HzztGameFragment fragment = HzztGameFragment.newInstance(listBean);
            mFragments.add(fragment);
        }
        // No titles passed; the strip shows the labels.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, null);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps every category page alive; with four categories the limit is 4.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mGamePresenter.getGameType();
    }
}
