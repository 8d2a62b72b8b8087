/*
 * Backs a ViewPager with the fragment list the caller supplies, one page per fragment in list
 * order. The list is kept as given and not copied, so its current size is the page count each time
 * the pager asks.
 */
package com.ixneria.task.sdk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, with optional titles for a tab strip.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional per page: a null array, or a position past its end, gives no title.
        // For example, 3 fragments with 2 titles leave the third page untitled.
        return mTitles == null || position >= mTitles.length ? null : mTitles[position];
    }
}
