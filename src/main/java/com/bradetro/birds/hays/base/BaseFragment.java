/*
 * Lazy-loading fragment base: initData runs once, the first time the fragment is visible to the
 * user and its view exists, and onVisible runs on later visible hints once data is loaded.
 * Visibility is checked from both setUserVisibleHint and onActivityCreated, because either can
 * come first depending on whether the hint is set before or after the view exists. onViewCreated
 * also builds a full-screen loading dialog and caches screen metrics for subclasses.
 */
package com.bradetro.birds.hays.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradetro.birds.hays.R;

public abstract class BaseFragment extends Fragment {
    private Context hostContext;
    public Activity hostActivity;
    private Dialog loadingDialog;
    protected int screenWidth, screenHeight, defaultSizePx, densityDpi;
    protected float density, scale;
    boolean viewCreated;
    /**
     * Set to true before initData runs, so a second check never reloads, even if initData throws.
     */
    public boolean dataLoaded;

    // Fragment的可见状态改变
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint is ignored, so nothing runs when the fragment leaves view.
        if (isVisibleToUser) {
            checkVisibility();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostContext = getActivity();

        viewCreated = true;
        loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.pb, null));
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        density = display.density;
        densityDpi = display.densityDpi;
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        // Takes the smaller ratio against a 720x1280 reference: 1080x1920 gives min(1.5, 1.5) =
        // 1.5, and 1080x2400 gives min(1.5, 1.875) = 1.5.
        scale = Math.min(screenWidth / 720f, screenHeight / 1280f);
        // 50dp in pixels, truncated: at density 2.75 this gives 137.
        defaultSizePx = (int) (50 * density);

    }

    // 界面对用户可见时会执行的方法
    public void onVisible() {
    }

    public void initView() {
    }

    // 初始化数据的方法
    public abstract void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run by now, so viewCreated is true and a fragment already
        // marked visible loads here.
        checkVisibility();
    }

    void checkVisibility() {
        if (getUserVisibleHint() && dataLoaded) {
            onVisible();
        }
        if (getUserVisibleHint() && !dataLoaded && viewCreated) {
            dataLoaded = true;
            initData();
        }
    }

    /**
     * Needs onViewCreated to have run, since the dialog is created there.
     */
    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed without its view ever being created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }
}
