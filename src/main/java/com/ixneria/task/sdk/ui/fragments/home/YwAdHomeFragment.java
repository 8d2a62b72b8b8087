package com.ixneria.task.sdk.ui.fragments.home;

import com.ixneria.task.sdk.R;

/**
 * The home of style 12. Like its earn, sign and mine tabs (those of styles 1 and 2, or the
 * style-1 presenters in layouts of their own), it is the style-1 home (YwsjPresenter through
 * IYwsjHomeView) in this style's layout.
 */
public class YwAdHomeFragment extends YwsjHomeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yw_ad_home_fragment;
    }
}
