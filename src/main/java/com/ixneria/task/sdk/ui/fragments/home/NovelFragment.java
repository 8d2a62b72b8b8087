package com.ixneria.task.sdk.ui.fragments.home;

import android.view.View;
import android.widget.FrameLayout;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.task.sdk.R;
import com.iBookStar.views.YmWebView;

/**
 * Hosts the novel store web view inside fl_container.
 */
public class NovelFragment extends HzztBaseFragment {
    private YmWebView mWv;
    private FrameLayout mFlContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_novel;
    }

    @Override
    protected void initView() {
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        //初始化WebView
        mWv = new YmWebView(mContext);
        mFlContainer.removeAllViews();
        mFlContainer.addView(mWv);
        mWv.openBookStore();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onClick(View v) {

    }

}
