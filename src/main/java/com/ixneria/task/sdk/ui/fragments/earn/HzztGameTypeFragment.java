/*
 * Shows game kinds in a list on one side and one child page per kind in a pager on the other,
 * matching the two by index. initData gets the list adapter from the presenter and wires taps. The
 * first time the page is visible, and again on a retry through onClick, the fragment asks the
 * presenter for the kinds. The answer arrives in gameType, which refills the list and rebuilds
 * every page. Tapping a kind marks only that kind as selected and moves the pager to the same
 * index.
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
 * The games of the default style: the kinds in a list on the left, the games of the chosen kind
 * on the right.
 */
public class HzztGameTypeFragment extends HzztBaseFragment implements IHzztGameTypeView {
    private RecyclerView mRecyclerView;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private HzztGameTypePresenter mGamePresenter;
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
        // The presenter receives this fragment as its view, so its answers come back through
        // gameType. It must exist before the next line fetches the adapter from it.
        mGamePresenter = new HzztGameTypePresenter(mContext, this);
        mLeftAdapter = mGamePresenter.getLeftAdapter(mContext, R.layout.hzzt_item_left_type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mLeftAdapter);
        mLeftAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // The kinds and the pages are built together, so a kind's position is its page.
                List data = mLeftAdapter.getData();
                // Clearing every other flag leaves one kind selected. For example, tapping
                // position 2 sets index 2 to true and all other indexes to false.
                for (int i = 0; i < data.size(); i++) {
                    ((TaskGameTypeBean.ListBean) data.get(i)).setSelect(i == position);
                }
                mLeftAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        uploadDeviceInfo("游戏任务");
        mGamePresenter.getGameType();
    }

    @Override
    public void gameType(TaskGameTypeBean gameType) {
        hideLoading();
        hideErrorView();
        mLeftAdapter.replaceAll(gameType.getList());
        // Old pages are dropped first, so a repeated answer does not stack a second set of pages
        // after the first.
        mFragments.clear();
        for (TaskGameTypeBean.ListBean type : gameType.getList()) {
            mFragments.add(HzztGameFragment.newInstance(type));
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, null));
        // A limit equal to the page count keeps every page alive. With five kinds the limit is
        // five, so switching kinds does not recreate a page.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // A fresh adapter starts at index 0, the page of the first kind in the list.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mGamePresenter.getGameType();
    }
}
