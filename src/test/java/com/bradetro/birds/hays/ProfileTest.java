/*
 * Drives the profile page of `MainActivity` through its dialogs and the screens its rows open.
 * `start()` launches the app and keeps its view pager. `signUp()` registers `PHONE` with secret4
 * and then shows the profile, so the logged-in rows are visible. Rows guarded by a confirmation go
 * through `confirm()`, and toasts are read only after `App.idle`. Persistence is checked by
 * reading `App.storedUser(PHONE)` or by calling `App.start` again, and later logins go through
 * `AccountTest.login`.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetro.birds.hays.activity.AboutActivity;
import com.bradetro.birds.hays.activity.FeedbackActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.PrivacyActivity;
import com.bradetro.birds.hays.activity.ResetPasswordActivity;
import com.bradetro.birds.hays.application.MApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab, MainActivity's third page, and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PHONE = "13100000004";
    /**
     * `ROWS` and `VALUES` are parallel: the value at each index is typed into the dialog of the
     * row at that index.
     */
    private static final int[] ROWS = {R.id.nickName, R.id.signature};
    private static final String[] VALUES = {"老王", "专跑长途"};
    /**
     * Reassigned when a test restarts the app, so `view()` looks inside the latest `MainActivity`.
     */
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void start() {
        main = App.start();
        pager = main.findViewById(R.id.vp_main);
    }

    /**
     * Leaves the user logged in as `PHONE` with password secret4. The password and login checks in
     * later tests start from that password.
     */
    private void signUp() {
        App.signUp(App.openLogin(main), PHONE, "secret4");
        App.showProfile(main);
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the row, then the confirmation dialog's OK button. */
    private void confirm(int row) {
        view(row).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Calls `App.idle(0)` after OK, so callers assert on the state that follows the
        // confirmation.
        App.idle(0);
    }

    @Test
    public void profileShowsLoginWhenOutAndTheUserWithExitWhenIn() {
        App.showProfile(main);
        assertTrue(view(R.id.btn_login).isShown());
        assertFalse(view(R.id.nickName).isShown() || view(R.id.exit).isShown());

        signUp();
        assertFalse(view(R.id.btn_login).isShown());
        assertTrue(view(R.id.nickName).isShown() && view(R.id.signature).isShown() && view(R.id.exit).isShown());
        // The phone row shows the number used to sign up.
        assertEquals(PHONE, text(R.id.phone));
    }

    @Test
    public void nicknameAndSignatureDialogsSaveForTheUserAndShow() {
        signUp();
        // Record keys parallel to `ROWS` and `VALUES`, used as they stand to read the stored user.
        String[] keys = {"nikename", "signature"};
        for (int i = 0; i < 2; i++) {
            view(ROWS[i]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(VALUES[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle(600);
            assertEquals(VALUES[i], text(ROWS[i]));
            // Each edit must reach both the row on screen and the stored record for `PHONE`.
            assertEquals(VALUES[i], App.storedUser(PHONE).getString(keys[i]));
        }
    }

    @Test
    public void clearCacheConfirmsShowsLoadingThenSaysCleared() {
        App.showProfile(main);
        // Clearing the cache needs no login. The loading view must show right after OK and be gone
        // after 600 ms of idling, when the toast has appeared.
        confirm(R.id.clear);
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        App.idle(600);
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deregisterRemovesTheUserLogsOutAndSelectsHome() {
        signUp();
        // `rl_copyright` is the deregister row. Confirming it removes the account, not just the
        // session, as the failed login below shows.
        confirm(R.id.rl_copyright);
        App.idle(600);
        assertFalse(MApp.hasUserInfo());
        assertEquals(0, pager.getCurrentItem());

        // The last argument is the expected toast. The old phone and password are now reported as
        // an unregistered account.
        AccountTest.login(App.openLogin(main), PHONE, "secret4", true, "该账号未注册");
    }

    /**
     * Fills all three password fields, submits, and after 400 ms of idling asserts the latest
     * toast. It does not check whether the screen closed, which callers do themselves.
     */
    private static void change(ResetPasswordActivity reset, String old, String fresh, String again, String toast) {
        ((EditText) reset.findViewById(R.id.old_password)).setText(old);
        ((EditText) reset.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) reset.findViewById(R.id.re_newPassword)).setText(again);
        reset.findViewById(R.id.btn_sure).performClick();
        App.idle(400);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksInOrderAndTheNextLoginNeedsTheNewOne() {
        signUp();
        view(R.id.setPassword).performClick();
        ResetPasswordActivity reset = App.follow(main, ResetPasswordActivity.class);
        // The failures come in the order the form checks them: wrong old password, empty new
        // password, then a five-character one breaking the 6 to 10 rule, then a mismatch. Each
        // call fails at exactly one check.
        change(reset, "wrong1", "secret5", "secret5", "原密码不正确");
        change(reset, "secret4", "", "", "密码不能为空");
        change(reset, "secret4", "12345", "12345", "密码为6-10位字符");
        change(reset, "secret4", "secret5", "secret6", "两次输入不相同");
        // No failed attempt may close the screen; only the valid change on the next line does.
        assertFalse(reset.isFinishing());
        change(reset, "secret4", "secret5", "secret5", "密码修改成功");
        assertTrue(reset.isFinishing());
        assertEquals("secret5", App.storedUser(PHONE).getString("password"));

        // Logging out first means the next two logins test the stored password: secret4 must now
        // fail and secret5 succeed.
        confirm(R.id.exit);
        LoginActivity login = App.openLogin(main);
        AccountTest.login(login, PHONE, "secret4", true, "密码错误，请重新输入");
        AccountTest.login(login, PHONE, "secret5", true, "登陆成功");
    }

    @Test
    public void logoutConfirmsLogsOutAndSelectsHome() {
        signUp();
        confirm(R.id.exit);
        assertFalse(MApp.hasUserInfo());
        // Page 0 of the pager is home, which logout selects.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        App.showProfile(main);
        assertTrue(view(R.id.btn_login).isShown());
    }

    @Test
    public void serviceRowOpensThePolicyAndAboutOpensItsPage() {
        App.showProfile(main);
        view(R.id.service).performClick();
        AccountTest.assertPolicyText(App.follow(main, PrivacyActivity.class));
        view(R.id.about).performClick();
        assertEquals("关于", App.follow(main, AboutActivity.class).tvTitleText.getText().toString());
    }

    @Test
    public void feedbackCountsDownFrom300AndSubmitThanksAndCloses() {
        App.showProfile(main);
        view(R.id.opinion).performClick();
        FeedbackActivity feedback = App.follow(main, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.ed_feedback)).setText("车辆到达时间不准");
        // The counter shows how many of 300 characters remain: the eight-character text leaves
        // 292.
        assertEquals("292", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());
        feedback.findViewById(R.id.btn_sure).performClick();
        App.idle(1100);
        assertEquals("已发送，请等待客服人员与您联系", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void profileEditsAndTheChangedPasswordAreReadByTheNextProcess() {
        // Runs the edit test first, so the sign-up with secret4, the nickname and the signature
        // are in place.
        nicknameAndSignatureDialogsSaveForTheUserAndShow();
        view(R.id.setPassword).performClick();
        change(App.follow(main, ResetPasswordActivity.class), "secret4", "secret5", "secret5", "密码修改成功");

        // A new `MainActivity` from `App.start` must still see the user logged in and the edits,
        // so they come from storage and not from the old screen.
        main = App.start();
        assertTrue(MApp.hasUserInfo());
        App.showProfile(main);
        assertEquals(PHONE, text(R.id.phone));
        assertEquals(VALUES[0], text(ROWS[0]));
        assertEquals(VALUES[1], text(ROWS[1]));
        view(R.id.setPassword).performClick();
        // This change must start from secret5, which shows the first change survived the restart.
        change(App.follow(main, ResetPasswordActivity.class), "secret5", "secret6", "secret6", "密码修改成功");

        main = App.start();
        App.showProfile(main);
        confirm(R.id.exit);
        // After another restart and a logout, secret6 must log in.
        AccountTest.login(App.openLogin(main), PHONE, "secret6", true, "登陆成功");
    }
}
