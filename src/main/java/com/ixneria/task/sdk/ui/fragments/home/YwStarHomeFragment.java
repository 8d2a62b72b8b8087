package com.ixneria.task.sdk.ui.fragments.home;

import com.ixneria.task.sdk.R;

/**
 * The home of style 2. Like its sign and mine tabs, which run through the style-1 presenters in
 * layouts of their own, it is the style-1 home (YwsjPresenter through IYwsjHomeView) in this
 * style's layout.
 */
public class YwStarHomeFragment extends YwsjHomeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yw_star_home_fragment;
    }
}
