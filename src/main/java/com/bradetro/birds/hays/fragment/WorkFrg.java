/*
 * Builds a tabbed pager in which each tab title gets a RecyclerViewFragment. Each fragment
 * receives its tab index as "KEY_FRAGMENT_INT", and the titles and fragments go to
 * MainPagerAdapter on the child fragment manager. The loop runs over the titles, so only as many
 * fragments are used as there are titles. TabLayout and ViewPager are then linked both ways: page
 * swipes move the tab indicator, and tab taps move the page.
 */
package com.bradetro.birds.hays.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.MainPagerAdapter;
import com.bradetro.birds.hays.base.BaseFragment;

import java.util.ArrayList;

public class WorkFrg extends BaseFragment {
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    public RecyclerViewFragment ticketFragment;
    public RecyclerViewFragment secondFragment;
    View rootView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("wyn","DiscoverFrg onCreateView ");
        super.onCreateView(inflater,container,savedInstanceState);
        // setupPager looks views up in rootView, so inflation and the two findViewById calls must
        // come before it.
        rootView = inflater.inflate(R.layout.frg_work, container, false);
        tabLayout = rootView.findViewById(R.id.tablayout);
        viewPager = rootView.findViewById(R.id.viewpage);
        setupPager();
        return rootView;
    }
@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    Log.e("wyn","DiscoverFrg onActivityCreated ");
    }


    private void setupPager() {
        // The number of titles drives the loop. The fragments array holds two entries, so a third
        // title would index past its end.
        String[] tabs = {"门票咨询"};//显示的Tab文字
        int length = tabs.length;
        ticketFragment = new RecyclerViewFragment();
        secondFragment = new RecyclerViewFragment();
        //list中的顺序和tabs中数组的顺序是对应的
        ArrayList<BaseFragment> list = new ArrayList<>();
        // Array order sets each fragment's index argument: ticketFragment gets 0 and so loads
        // workdata4.
        BaseFragment [] fragments = {ticketFragment, secondFragment};
        for (int i = 0; i < length; i++) {
            //通过bundle传递fragment要展示的数据类型
            Bundle bundle = new Bundle();
            //在fragment中可以通过getArguments()获取传递过来的bundle
            bundle.putInt("KEY_FRAGMENT_INT", i);
            fragments[i].setArguments(bundle);
            list.add(i, fragments[i]);
        }
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), tabs, list);
        viewPager.setAdapter(pagerAdapter);
        // This listener makes page swipes update the selected tab; setupWithViewPager below
        // handles tab taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //预加载保留的页面数
        viewPager.setOffscreenPageLimit(tabs.length);

        //必须在viewpager设置adapter之后调用，来建立TabLayout和ViewPager之间的联系
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * These lifecycle overrides only log the class name with the event, under tag "hh".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("hh",getClass().getName()+"onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("hh",getClass().getName()+"onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("hh",getClass().getName()+"onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("hh",getClass().getName()+"onPause");
    }

    /**
     * This override and initData are left empty; all setup happens in onCreateView.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
