/*
 * Hosts three fragments in a view pager that cannot be swiped and is driven by a bottom navigation
 * bar. initView wires the views, builds the fragments, and then queries a remote JSON switch on a
 * background thread. When its isWap field is 1, WebActivity opens on the returned wapUrl under
 * request code 1000; otherwise the fragments are built on the UI thread. When that web page
 * returns, onActivityResult runs both steps again, so the switch is checked anew. bottomNav and
 * viewPager are static so the static selectHome and resetIcons can reach them, and they point at
 * whichever instance last ran initView.
 */
package com.bradetro.birds.hays;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.activity.WebActivity;
import com.bradetro.birds.hays.adapter.MainPagerAdapter;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.base.PageView;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.fragment.HomeDiscoverFrg;
import com.bradetro.birds.hays.fragment.MainFrg;
import com.bradetro.birds.hays.fragment.MeFragment;
import com.bradetro.birds.hays.json.JsonCallback;
import com.bradetro.birds.hays.json.JsonRequest;
import com.bradetro.birds.hays.util.LogUtil;
import com.bradetro.birds.hays.view.MViewPagerNoScroll;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, PageView {

    static BottomNavigationView bottomNav;
    static MViewPagerNoScroll viewPager;
    Context context;
    MainFrg mainFragment = null;
    HomeDiscoverFrg homeFragment = null;
    MeFragment meFragment;
    MainPagerAdapter pagerAdapter = null;
    /**
     * Index i in this list is the pager position and matches the bottom item order: home 0, work
     * 1, mine 2.
     */
    ArrayList<BaseFragment> fragments = null;

    /**
     * 设置layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    /**
     * 初始化views
     */
    @Override
    public void initView() {
        context = this;
        bottomNav = findViewById(R.id.bnv_menu);
        viewPager = findViewById(R.id.vp_main);
        bottomNav.setItemIconTintList(null); // 设置显示图片，而不是颜色
        bottomNav.setOnNavigationItemSelectedListener(this); // BottomNavigationView item选中监听
        // With swiping off, pages change only through onNavigationItemSelected or selectHome,
        // which keeps the pager and the highlighted icon in step.
        viewPager.setNoScroll(true);
        initFragments();
        afterInitView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the code afterInitView uses to open the web page, so closing that page rebuilds
        // the fragments if needed and re-queries the remote switch.
        if (requestCode == 1000) {
            initFragments();
            afterInitView();
        }
    }

    /**
     * 远程开关: with isWap 1 the wap page opens, and this runs again when that page is closed.
     */
    private void afterInitView() {
        // The request runs on its own thread so the network call stays off the main thread; each
        // result hops back through runOnUiThread because views and activity starts must happen on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonRequest.request(new JsonCallback() {
                    @Override
                    public void onResult(final JSONObject result) {
                        // fastjson's getIntValue yields 0 for a missing key, so a reply without
                        // isWap takes the else branch and shows the native fragments.
                        if (result.getIntValue("isWap") == 1){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(MainActivity.this, WebActivity.class);
                                    in.putExtra("url", result.getString("wapUrl"));
                                    // Starting for a result, rather than with startActivity, is
                                    // what makes onActivityResult run again when the web page is
                                    // closed.
                                    MainActivity.this.startActivityForResult(in, 1000);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initFragments();
                                }
                            });
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {

        // This guard makes the method run once per activity instance. Later calls from
        // onActivityResult or from the remote-switch callback return here, so the pager keeps its
        // first adapter.
        if (mainFragment != null){
            return;
        }
        if (viewPager != null) {
            // Clears any child views the pager already holds before the new adapter is attached.
            viewPager.removeAllViews();
            viewPager.removeAllViewsInLayout();
        }

        mainFragment = new MainFrg();
        homeFragment = new HomeDiscoverFrg();
        meFragment = new MeFragment();

        fragments = new ArrayList<>();
        BaseFragment[] fgs={mainFragment, homeFragment, meFragment};
        for (int i=0;i< fgs.length ; i++){
            Bundle bundle=new Bundle();
            // Each fragment receives its own position under "MainFlag": 0 for MainFrg, 1 for
            // HomeDiscoverFrg and 2 for MeFragment.
            bundle.putInt("MainFlag", i);
            fgs[i].setArguments(bundle);
            fragments.add( i, fgs[i]);
        }

        String[] titles={"1", "2", "3"};
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 3, so all pages stay alive and switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fgs.length);

    }

    /**
     * Switches to the home page from outside this activity; it must only run after initView has
     * set the static fields. It marks the home item checked but leaves every icon in its white
     * state.
     */
    public static void selectHome(){
        resetIcons();
        bottomNav.getMenu().findItem(R.id.bottom_nav_icon_home).setChecked(true);
        viewPager.setCurrentItem(0);
    }

    /**
     * 底部导航条目切换监听
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        LogUtil.log("www", "onNavigationItemSelected");

        // All three icons are reset to white first, so after the switch below only the chosen item
        // shows its blue icon.
        resetIcons();

        switch (item.getItemId()) {
            case R.id.bottom_nav_icon_home:
                item.setIcon(R.drawable.bottom_home_blue);
                viewPager.setCurrentItem(0); // 设置当前的页面
                return true;
            case R.id.bottom_nav_icon_work:
                item.setIcon(R.drawable.bottom_goods_blue);
                viewPager.setCurrentItem(1);
                return true;
            case R.id.bottom_nav_icon_mine:
                item.setIcon(R.drawable.bottom_mine_blue);
                viewPager.setCurrentItem(2);
                return true;
        }
        // Returning false for an unknown id tells BottomNavigationView not to mark that item
        // selected.
        return false;
    }

    public static void resetIcons(){
        Menu menu = bottomNav.getMenu();
        menu.findItem(R.id.bottom_nav_icon_home).setIcon(R.drawable.bottom_home_white);
        menu.findItem(R.id.bottom_nav_icon_work).setIcon(R.drawable.bottom_goods_white);
        menu.findItem(R.id.bottom_nav_icon_mine).setIcon(R.drawable.bottom_mine_white);
    }


    /**
     * 数据请求
     */
    @Override
    public void initData() {
    }

}
