/*
 * Builds the home dashboard: a scrolling notice line with fixed text, six image tiles that each
 * open their own activity, and a label made from the app name. Everything is wired once in
 * initViews during onCreateView. initData and onVisible do nothing, so the screen holds no state
 * that changes later.
 */
package com.bradetro.birds.hays.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.CYActivity;
import com.bradetro.birds.hays.activity.GbActivity;
import com.bradetro.birds.hays.activity.HYActivity;
import com.bradetro.birds.hays.activity.HisFHActivity;
import com.bradetro.birds.hays.activity.MailActivity;
import com.bradetro.birds.hays.activity.ZXActivity;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.view.AutoScrollTextView;

public class MainFrg extends BaseFragment {
    View rootView = null;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept from onCreateView for the rest of the fragment's life.
        context = getActivity();
        rootView = inflater.inflate(R.layout.frg_main, container, false);

        initViews();
        return rootView;

    }

    @Override
    public void onVisible() {

    }

    private void initViews() {
        AutoScrollTextView notice = rootView.findViewById(R.id.tv_notice);
        // The headlines are joined into one string, and long runs of spaces act as gaps between
        // them as the line scrolls.
        String info = "招商丨芒市国际物流园、智能终端和电子产品产业...正在招商" +
                "                      金霞医药物流产业井喷式增长 智能物流告别半自动化时代" +
                "                  京东物流启动新智能物流园区，覆盖河南16个地市                                 287亩！衡阳京东亚洲一号智能物流中心地块正式挂牌" +
                "                              潮涌長三角|創新智能物流體系 浙江湖州鐵水公多路“合力”為長三角提速" ;

        // The notice is given the activity's window manager and the text first, and scrolling
        // starts only after that; getActivity() is non-null here because onCreateView runs while
        // the fragment is attached.
        notice.init(getActivity().getWindowManager(), info);
        notice.startScroll();

        // Each tile starts its activity through an explicit Intent with no extras, so the opened
        // screens get no data from here.
        rootView.findViewById(R.id.iv_cy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), CYActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_hy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), HYActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_zx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), ZXActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_gb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), GbActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), MailActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), HisFHActivity.class));
            }
        });
        ((TextView)rootView.findViewById(R.id.tv_app)).setText(getString(R.string.app_name)+"1.0.0上线啦");

    }

    /**
     * Empty, since all content is static and set when the view is created.
     */
    @Override
    public void initData() {
    }
}
