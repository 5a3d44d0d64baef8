/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per element, and can empty
 * the list.
 */
package com.drabelix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 答题页的Fragment适配器
 */
public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public HomeFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    /**
     * Clears the shared list in place, which empties the caller's list as well, then notifies the
     * pager that the count has changed.
     */
    public void removeAll() {
        fragments.clear();
        notifyDataSetChanged();
    }
}
