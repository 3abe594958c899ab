/*
 * Fragment pager base whose getItem returns null and getCount returns zero, so it shows no pages
 * until a subclass overrides both with its own fragment list.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FrgViewPageAdapter extends FragmentStatePagerAdapter {

    private int pageIndex = 0;
    public FrgViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }


}
