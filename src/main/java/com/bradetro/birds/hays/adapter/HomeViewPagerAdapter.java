package com.bradetro.birds.hays.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradetro.birds.hays.base.BaseFragment;

import java.util.List;

public class HomeViewPagerAdapter extends FrgViewPageAdapter {

    private List<BaseFragment> fragments;


    public HomeViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    public CharSequence getPageTitle(int index) {
        // Each page carries its own title: the "name" of the feed entry it was built from.
        return fragments.get(index).getArguments().getString("title");
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
