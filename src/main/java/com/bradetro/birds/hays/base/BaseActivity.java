/*
 * Wraps each screen's layout under a shared 45dp toolbar inside a vertical LinearLayout, binds the
 * toolbar views with ButterKnife, then hands control to subclasses. onCreate runs in a fixed
 * order: EventBus registration, layout assembly, view binding, loading-dialog setup, initView,
 * initData, and last, attaching this view to the presenter from getPresenter. onDestroy undoes
 * that shared state by unregistering from EventBus, dismissing the dialog and clearing the
 * presenter's view. Touch handling hides the soft keyboard when a press lands outside the focused
 * EditText.
 */
package com.bradetro.birds.hays.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.util.CallUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseView {

    /**
     * These toolbar views come from include_ctoolbar, not from the subclass layout, and stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.tvTitleText)
    public TextView tvTitleText;
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.title_bar)
    RelativeLayout title_bar;
    @BindView(R.id.ivTitleMore)
    public Button ivTitleMore;


    /**
     * Built in onCreate with the toolbar on top and the subclass content below, and it is the view
     * ButterKnife binds against.
     */
    public LinearLayout rootLayout;
    /**
     * Created in onCreate, so showLoading or hideLoading called before that hits a null dialog.
     */
    private Dialog loadingDialog;

    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化要绑定的view
     */
    public abstract void initView();

    /**
     * Runs right after initView but before the presenter gets its view, so a presenter call made
     * here still has no view attached.
     */
    public abstract void initData();


    /**
     * 得到activity上下文
     *
     * @return activity的上下文对象
     */
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check guards a repeated
        // onCreate path.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootLayout = new LinearLayout(getActivityContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);// 垂直
        rootLayout.setBackgroundColor(getResources().getColor(R.color.main_gray));
        // With a null parent the layout's own root size attributes are dropped, so the
        // LayoutParams given to addView below decide its size.
        View contentView = getLayoutInflater().inflate(getLayoutId(), null, false);
        View vToolBar = getLayoutInflater().inflate(R.layout.include_ctoolbar, null, false);
        rootLayout.addView(vToolBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CallUtil.dpToPx(getActivityContext(), 45.0F)));
        rootLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        // Binding targets rootLayout because the toolbar views exist only inside it, not inside
        // the subclass layout alone.
        ButterKnife.bind(this, rootLayout);
        ivTitleBack.setOnClickListener(this);
        loadingDialog = new Dialog(getActivityContext());
        loadingDialog.setContentView(LayoutInflater.from(getActivityContext()).inflate(R.layout.pb, null));
        // The transparent window background leaves only the pb layout visible instead of the
        // default dialog frame.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        initView();
        initData();
        // getPresenter is called here twice and again in onDestroy, so it should return the same
        // instance each time; null means the screen has no presenter.
        if (getPresenter() != null) {
            getPresenter().setView(this);
        }
    }

    public abstract Presenter getPresenter();

    /**
     * GONE removes the toolbar from layout, so the content view moves up to the top of rootLayout.
     */
    public void hideTitleBar() {
        title_bar.setVisibility(View.GONE);
    }

    /**
     * This overloads the Activity method that takes a CharSequence; only a String argument reaches
     * the toolbar text, where it behaves like setTitleText.
     */
    public void setTitle(String title) {
        tvTitleText.setText(title);
    }

    public void setTitleText(String str) {
        tvTitleText.setText(str);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

    }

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

    /**
     * Only the back arrow is wired to this listener in onCreate; a subclass that registers other
     * views here has to override and handle their ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }

    public void showToast(String text) {
        Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view, the event is not passed on; the result of the keyboard hide call is
        // returned instead.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    public void startActivityThenFinish(Context context, Class target) {
        startActivity(new Intent(context, target));
        finish();
    }


    /**
     * 按下时若触点在输入框外则隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a drag that starts inside the field and moves out keeps
        // the keyboard; the event is still passed to super either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, ev)) {
                // view is non-null here because isTouchOutside returns false for a null view.
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断事件是否在View外
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        // No focus, or focus on anything but an EditText, counts as inside, so the keyboard is
        // left alone.
        if ((view != null) && (view instanceof EditText)) {
            int[] leftTop = {0, 0};

            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Bounds are exclusive, so a press exactly on an edge counts as outside; a field at
            // left 100, top 200, size 300x80 spans x 100 to 400 and y 200 to 280, so a press at
            // (250, 300) returns true.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: dismissing keeps the dialog window from outliving
        // the activity, and clear drops the presenter's reference to this view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (getPresenter() != null) {
            getPresenter().clear();
        }
        super.onDestroy();

    }

}
