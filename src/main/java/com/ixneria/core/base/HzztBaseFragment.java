/*
 * Builds its view once and keeps it for the fragment's whole life. The inflated layout sits first
 * in a FrameLayout, below a hidden progress bar and a full-size error text, so the later children
 * draw over the content. Three sources feed one visibility state (pager hints, show/hide and
 * resume/pause), and dispatchVisible turns each change of that state into one of the three hooks.
 */
package com.ixneria.core.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneria.core.utils.HzztToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's fragments. The layout is inflated once, then initView() and initData() run.
 * Visibility is reported lazily, in a ViewPager or when the fragment is simply added:
 * onFragmentFirstVisible() the first time, onFragmentResume() each later time, onFragmentPause()
 * when it goes out of sight. A loading indicator and an error view lie over the layout; a click
 * on the error view reaches onClick(View).
 */
public abstract class HzztBaseFragment extends Fragment implements View.OnClickListener, IBaseView {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    private View mRootView;
    private View mContentView;
    private ProgressBar mLoadingView;
    private TextView mErrorView;
    private boolean mVisible;
    private boolean mFirstVisibleDone;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the system asks for the view again, the cached root is detached from its old parent
        // and reused, because a view that has a parent cannot be added again; initView and
        // initData are then skipped.
        if (mRootView != null) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflating with the root but attachToRoot false gives the layout FrameLayout params from
        // its XML without adding it twice.
        mContentView = inflater.inflate(getLayoutId(), root, false);
        root.addView(mContentView);
        mLoadingView = new ProgressBar(inflater.getContext());
        mLoadingView.setVisibility(View.GONE);
        root.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView = new TextView(inflater.getContext());
        mErrorView.setText("加载失败，点击重试");
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setBackgroundColor(Color.WHITE);
        mErrorView.setTextColor(Color.DKGRAY);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(this);
        root.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView = root;
        // initView runs before initData, and both run after all three views exist, so either one
        // may call showLoading or showErrorView.
        initView();
        initData();
        return mRootView;
    }

    protected <T extends View> T findViewById(int id) {
        // Searches only the inflated layout, not the overlays; mContentView is null until
        // onCreateView, so calling this earlier throws.
        return mContentView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is resumed is only recorded; onResume reads it
        // back through getUserVisibleHint.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a ViewPager, an off-screen page resumes with hint false and stays invisible. Swiping
        // to it calls setUserVisibleHint(true), which fires onFragmentFirstVisible; swiping away
        // fires onFragmentPause, and coming back fires onFragmentResume.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always reports invisible; the equality check in dispatchVisible turns this into
        // nothing when the page was not visible.
        dispatchVisible(false);
    }

    private void dispatchVisible(boolean visible) {
        // Repeated reports of the same state are dropped, so a pause always alternates with a
        // first-visible or a resume.
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (!visible) {
            onFragmentPause();
        } else if (!mFirstVisibleDone) {
            mFirstVisibleDone = true;
            onFragmentFirstVisible();
        } else {
            onFragmentResume();
        }
    }

    public void onFragmentFirstVisible() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onError(String msg) {
        // The error view covers the content and catches taps for onClick, where an override can
        // reload and call hideErrorView.
        hideLoading();
        showErrorView();
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    protected void showLoading() {
        // The overlay views are null before onCreateView, so these helpers do nothing until the
        // view exists.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    protected void showMessage(String msg) {
        // mContext is set in onAttach; before that, the message is dropped.
        if (mContext != null) {
            HzztToastUtil.showToast(mContext, msg);
        }
    }

    /**
     * Reports a visit of the named page.
     */
    protected void uploadDeviceInfo(String pageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", pageName);
        BaseSupport.uploadDeviceInfo(params);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    protected void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(mContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected boolean isValidContextForGlide(Context context) {
        return BaseSupport.isValidContextForGlide(context);
    }
}
