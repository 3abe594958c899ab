/*
 * Shows the profile screen and switches it between logged-in and logged-out states, based on the
 * user info held by MApp. onCreateView only inflates the layout and finds the MeView. initData
 * sizes the view, creates the MeClickListener and draws the first state, and onVisible redraws it
 * each time. logout clears the stored user info, returns the main screen to home and shows a
 * toast.
 */
package com.bradetro.birds.hays.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradetro.birds.hays.MainActivity;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.listeners.MeClickListener;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.util.LogUtil;
import com.bradetro.birds.hays.util.ToastUtil;
import com.bradetro.birds.hays.view.MeView;

public class MeFragment extends BaseFragment {
    private View rootView;
    public MeView meView;
    private MeClickListener clickListener;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.log("wyn", "ME mRootView " + rootView);
        context = getActivity();
        // Inflates through the activity's inflater with attachToRoot false, so the view goes back
        // to the framework unattached.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_me, container, false);
        meView = rootView.findViewById(R.id.me_view);
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeAllViewsInLayout();
        }
        return rootView;
    }


    /**
     * clickListener is created here and used by updateView, so initData must run before onVisible
     * or any updateView call made while logged in. density and screenWidth come from BaseFragment.
     */
    @Override
    public void initData() {
        LogUtil.log("sss", "mefragment lazyFetchData");
        meView.initSize(density, screenWidth);
        clickListener = new MeClickListener(this, screenWidth);
        meView.setListener(clickListener);
        updateView();
    }

    @Override
    public void onVisible() {
        LogUtil.log("sss", "mefragment reLoadData");
        updateView();
    }

    /**
     * Reads MApp.hasUserInfo() once and uses that same value for both the user details and the
     * logged-in flag.
     */
    public void updateView() {
        boolean hasUserinfo = MApp.hasUserInfo();
        if (hasUserinfo) {
            // clear the avatar, then fall back to the default portrait
            meView.setAvatar(null);
            clickListener.setAvatar(BitmapFactory.decodeResource(getResources(),
                    R.drawable.rc_default_portrait));
            meView.setUserInfo(MApp.getUserInfo());
        }
        // Applied in both cases; when logged out, the avatar and user details left from an earlier
        // state are not touched here.
        meView.setLoggedIn(hasUserinfo);
    }

    /**
     * Does not redraw this view itself; the next updateView call shows the logged-out state.
     */
    public void logout() {
        MApp.clearUserInfo();
        MainActivity.selectHome();
        ToastUtil.showToast(context, "退出成功");
    }

}
