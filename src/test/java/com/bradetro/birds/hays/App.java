package com.bradetro.birds.hays;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.activity.GbActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.RegisterActivity;
import com.bradetro.birds.hays.adapter.FrgViewPageAdapter;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.fragment.HomeDiscoverFrg;
import com.bradetro.birds.hays.fragment.HomeItemFrg;
import com.bradetro.birds.hays.util.BluetoothManager;
import com.bradetro.birds.hays.util.DataCache;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/** Starts the app as Android's launcher would, and follows it from screen to screen. */
public final class App {
    private App() {
    }

    public static MainActivity start() {
        freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        return follow(loading, MainActivity.class);
    }

    /** Opens the discover tab and waits for its feed. */
    public static HomeDiscoverFrg discover(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.bnv_menu)).setSelectedItemId(R.id.bottom_nav_icon_work);
        ViewPager pager = main.findViewById(R.id.vp_main);
        HomeDiscoverFrg discover = (HomeDiscoverFrg) ((FrgViewPageAdapter) pager.getAdapter()).getItem(1);
        await("the feed", () -> discover.pagerAdapter != null);
        return discover;
    }

    /** Waits until the tab's list shows count items and rests. */
    public static RecyclerView awaitList(HomeItemFrg page, int count) throws InterruptedException {
        RecyclerView list = page.getView().findViewById(R.id.id_recyclerview);
        await(count + " items", () -> list.getAdapter().getItemCount() == count
                && list.getTranslationY() == 0 && list.getChildCount() > 0);
        return list;
    }

    /** Shows the profile tab, MainActivity's third page. */
    public static void showProfile(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bnv_menu)).setSelectedItemId(R.id.bottom_nav_icon_mine);
    }

    /** Shows the profile tab and taps its login button. */
    public static LoginActivity openLogin(MainActivity main) {
        showProfile(main);
        main.findViewById(R.id.btn_login).performClick();
        return follow(main, LoginActivity.class);
    }

    /** The account stored under phone in DataCache's user store, or null. */
    public static JSONObject storedUser(String phone) {
        JSONObject users = (JSONObject) DataCache.getInstance().get(MApp.getAppContext(), "userdb", "user", new JSONObject());
        return users.getJSONObject(phone);
    }

    /** Registers and logs in through the register screen that the login screen's link opens. */
    public static void signUp(LoginActivity login, String phone, String password) {
        login.registerView.performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        register.userNameEdit.setText(phone);
        register.passwordEdit.setText(password);
        register.password1Edit.setText(password);
        register.agreeCheckBox.setChecked(true);
        register.registerButton.performClick();
    }

    /**
     * Robolectric keeps static fields from one test to the next, where a real start begins a new
     * process with none: the app's singletons and its static player go, and the application's
     * onCreate runs again on the stored data, as in a new process.
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(DataCache.class, "instance", null);
        ReflectionHelpers.setStaticField(BluetoothManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Timer timer = ReflectionHelpers.getStaticField(GbActivity.class, "timer");
        if (timer != null) {
            timer.cancel();
        }
        ReflectionHelpers.setStaticField(GbActivity.class, "timer", null);
        ReflectionHelpers.setStaticField(GbActivity.class, "player", null);
        ReflectionHelpers.setStaticField(GbActivity.class, "playing", false);
        Glide.tearDown();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** A finger pulls the view by dy pixels (down when positive) and lets go. */
    public static void pull(View view, float dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Builds the screen that {@code from} started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits until the stub server (stubs/server, started by the build) answers on port 443. */
    public static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the stub server does not answer on 127.0.0.1:443");
    }

    /** Replaces a file the stub server serves, e.g. "app.example/pz/switch.json". */
    public static void serve(String hostAndPath, String body) throws java.io.IOException {
        File file = new File(System.getProperty("stub.server.files"), hostAndPath);
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the main looper run what is due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
