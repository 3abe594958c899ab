/*
 * Drives the register and login screens from the profile tab's login button under Robolectric.
 * Each test starts a fresh app through App.start. The register and login helpers fill a form, tap
 * its button and compare the latest toast. Together the tests check that each invalid field is
 * refused with its own message and that no account is stored or logged in until the form is valid.
 * On success, the account is stored in DataCache and the main pager returns to its first page.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradetro.birds.hays.activity.FeedbackActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.PrivacyActivity;
import com.bradetro.birds.hays.activity.RegisterActivity;
import com.bradetro.birds.hays.application.MApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register and login, from the profile tab's login button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void start() {
        // App.start resets the app's static state and follows LoadingActivity to MainActivity, so
        // each test begins on the main screen.
        main = App.start();
        pager = main.findViewById(R.id.vp_main);
    }

    static void login(LoginActivity login, String name, String password, boolean agree, String toast) {
        login.userNameEdit.setText(name);
        login.passwordEdit.setText(password);
        login.agreeCheckBox.setChecked(agree);
        login.loginButton.performClick();
        // Only the latest toast is compared, so each call checks the message its own tap raised.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void register(RegisterActivity register, String name, String password, String again,
                                 boolean agree, String toast) {
        register.userNameEdit.setText(name);
        register.passwordEdit.setText(password);
        register.password1Edit.setText(again);
        register.agreeCheckBox.setChecked(agree);
        register.registerButton.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerStopsAtEachBadFieldThenStoresTheUserLogsInAndSelectsHome() {
        LoginActivity login = App.openLogin(main);
        login.registerView.performClick();
        RegisterActivity register = App.follow(login, RegisterActivity.class);
        // Moves the pager to the profile page, so the final check that it is at 0 shows that
        // success switched back to home.
        pager.setCurrentItem(2);

        register(register, "", "secret1", "secret1", true, "用户名不能为空");
        register(register, "13100000002", "", "", true, "密码不能为空");
        // An animation is set on the password field after the empty-password refusal.
        assertNotNull(register.passwordEdit.getAnimation());
        register(register, "13100000002", "secret1", "secret2", true, "两次输入的密码不一致");
        // Lengths 5 and 11 fall just outside the accepted 6 to 10.
        register(register, "13100000002", "12345", "12345", true, "密码为6-10位字符");
        register(register, "13100000002", "12345678901", "12345678901", true, "密码为6-10位字符");
        register(register, "13100000002", "secret1", "secret1", false, "请阅读并同意" + main.getString(R.string.pri));
        // None of the refused attempts may have stored the account.
        assertNull(App.storedUser("13100000002"));

        register(register, "13100000002", "secret1", "secret1", true, "注册成功");
        assertEquals("secret1", App.storedUser("13100000002").getString("password"));
        assertEquals("13100000002", MApp.getUserInfo().getString("phone"));
        assertTrue(register.isFinishing());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void loginStopsAtEachBadFieldThenLogsTheRegisteredUserInAndASecondSignUpIsRefused() {
        // signUp registers and logs in; clearUserInfo then logs out, so the second signUp with the
        // same phone must be refused as already registered.
        App.signUp(App.openLogin(main), "13100000003", "secret3");
        MApp.clearUserInfo();
        LoginActivity login = App.openLogin(main);
        App.signUp(login, "13100000003", "secret9");
        assertEquals("该账号已注册", ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(2);

        login(login, "", "secret3", true, "用户名不能为空");
        login(login, "13100000003", "", true, "密码不能为空");
        login(login, "13100000003", "12345", true, "密码为6-10位字符");
        login(login, "13100000003", "secret3", false, "请阅读并勾选《隐私政策和用户协议》");
        login(login, "13199999999", "secret3", true, "该账号未注册");
        login(login, "13100000003", "secret4", true, "密码错误，请重新输入");
        // No refused login may leave a user logged in.
        assertFalse(MApp.hasUserInfo());

        login(login, "13100000003", "secret3", true, "登陆成功");
        assertEquals("13100000003", MApp.getUserInfo().getString("phone"));
        assertTrue(login.isFinishing());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void loginLinksOpenRegisterAndForgottenPasswordAndTheLogoCodeShowsDebug() {
        LoginActivity login = App.openLogin(main);
        View logo = login.findViewById(R.id.de_login_logo);
        int w = logo.getWidth();
        int h = logo.getHeight();
        // The centres of the logo's four quadrants, tapped top-left, top-right, bottom-left, then
        // bottom-right.
        float[][] quadrants = {{w / 4f, h / 4f}, {w * 3 / 4f, h / 4f}, {w / 4f, h * 3 / 4f}, {w * 3 / 4f, h * 3 / 4f}};
        View debug = login.findViewById(R.id.liner1);
        // The panel must still be hidden before the second round, so one round of four taps is not
        // enough to show it.
        for (int round = 0; round < 2; round++) {
            assertEquals(View.GONE, debug.getVisibility());
            for (float[] q : quadrants) {
                long t = SystemClock.uptimeMillis();
                logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, q[0], q[1], 0));
            }
        }
        assertEquals(View.VISIBLE, debug.getVisibility());

        login.forgetPasswordView.performClick();
        FeedbackActivity forgot = App.follow(login, FeedbackActivity.class);
        assertEquals("忘记密码", forgot.tvTitleText.getText().toString());

        // A fresh login screen from the profile tab is used for the register link.
        login = App.openLogin(main);
        login.registerView.performClick();
        App.follow(login, RegisterActivity.class);
    }

    /** Taps the agreement link in a screen's tv_service text. */
    static PrivacyActivity openAgreement(android.app.Activity screen) {
        TextView service = screen.findViewById(R.id.tv_service);
        Spanned text = (Spanned) service.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span is expected in tv_service; calling its onClick with the
        // TextView stands for a tap on the link.
        assertEquals(1, links.length);
        links[0].onClick(service);
        return App.follow(screen, PrivacyActivity.class);
    }

    static void assertPolicyText(PrivacyActivity privacy) {
        String text = ((TextView) privacy.findViewById(R.id.tv_text)).getText().toString();
        // The policy must name the expected enterprise and the app, and must not contain either of
        // two other names.
        assertTrue(text.contains("示例企业") && text.contains(privacy.getString(R.string.app_name)));
        assertFalse(text.contains("江西辰峘网络科技有限公司") || text.contains("恋爱宝典-丰富多彩"));
    }

    @Test
    public void agreementLinksOfLoginAndRegisterOpenThePolicy() {
        LoginActivity login = App.openLogin(main);
        assertPolicyText(openAgreement(login));
        login.registerView.performClick();
        assertPolicyText(openAgreement(App.follow(login, RegisterActivity.class)));
    }
}
