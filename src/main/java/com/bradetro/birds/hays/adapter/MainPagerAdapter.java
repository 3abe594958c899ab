/*
 * Pager that shows a fixed list of fragments and takes each tab title from a parallel array at the
 * same index. The page count comes from the fragment list, so titles needs at least as many
 * entries as there are fragments.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradetro.birds.hays.base.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FrgViewPageAdapter {

    private String[] titles;

    private List<BaseFragment> fragments;


    public MainPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    public CharSequence getPageTitle(int index) {
        return titles[index];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
