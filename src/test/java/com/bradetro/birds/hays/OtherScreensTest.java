/*
 * Opens screens directly and checks what they show and where their taps lead. `SportActivity` is
 * built from an `Intent` carrying a JSON "str" extra, and the two fragments sit in a bare
 * `FragmentActivity` made by `host()`. Both helpers run `setup()`, so the views exist before the
 * test looks them up. Each test first calls `App.start` in `start()`. The consultation buttons are
 * tapped twice around `App.signUp`. The first tap, while logged out, leads to `LoginActivity`.
 * Only the tap after signing up reaches the consultation screen or the dial intent.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.SportActivity;
import com.bradetro.birds.hays.activity.SpzxActivity;
import com.bradetro.birds.hays.activity.WebActivity;
import com.bradetro.birds.hays.activity.WorkDetailActivity;
import com.bradetro.birds.hays.fragment.WLYFrg;
import com.bradetro.birds.hays.fragment.WorkFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens that the app's navigation does not reach, opened as Android would with their extras. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Before
    public void start() {
        App.start();
    }

    /**
     * Sets the component on the caller's `Intent` itself, so the extras and the target travel
     * together. Then `setup()` runs the lifecycle through resume before the activity is returned.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Casts to `TextView`, so an id that is not a `TextView` throws `ClassCastException`. An id
     * missing under root throws `NullPointerException`.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sportListsItsDetailAndConsultationNeedsLoginThenConfirmsAndCloses() {
        // The detail array has two entries: an image entry with src and a text entry with txt. The
        // assertions below expect one adapter row per entry, with the text row at position 1.
        SportActivity sport = open(SportActivity.class, new Intent().putExtra("str",
                "{\"detail\": [{\"src\": \"https://img.example/club.png\"}, {\"txt\": \"周末主场比赛\"}]}"));
        RecyclerView list = sport.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View textRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("周末主场比赛", text(textRow, R.id.tv_txt));
        // The text entry has no src, and its icon view must be `GONE`.
        assertEquals(View.GONE, textRow.findViewById(R.id.iv_icon).getVisibility());

        // First tap while logged out, so `App.follow` below expects `LoginActivity` to be the
        // screen started.
        sport.findViewById(R.id.bt_spzx).performClick();
        App.signUp(App.follow(sport, LoginActivity.class), "13100000007", "secret7");
        // The same button again, now signed up, must start `SpzxActivity` instead of login.
        sport.findViewById(R.id.bt_spzx).performClick();
        SpzxActivity spzx = App.follow(sport, SpzxActivity.class);
        assertEquals("私教咨询", spzx.tvTitleText.getText().toString());
        spzx.findViewById(R.id.btn_sure).performClick();
        // The send button only raises a confirmation dialog, and its positive button is what
        // sends.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(600);
        assertEquals("发送成功 ，等待客服人员与您联系", ShadowToast.getTextOfLatestToast());
        // `isFinishing` turns true once the activity has called `finish()`, so the screen closed
        // itself after sending.
        assertTrue(spzx.isFinishing());
    }

    /**
     * Adds the fragment into `android.R.id.content` with `commitNow`, so its view exists when the
     * method returns. It then calls `App.idle(100)` before callers read the lists.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        App.idle(100);
        return host;
    }

    @Test
    public void workFragmentListsItsCategoryAndAClubTappedOpensItsDetailWhichCallsOnceLoggedIn() {
        FragmentActivity host = host(new WorkFrg());
        RecyclerView left = host.findViewById(R.id.rv);
        RecyclerView right = host.findViewById(R.id.rv_right);
        // The left list holds one category and the right list holds two clubs for it.
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals("足球", text(left.findViewHolderForAdapterPosition(0).itemView, R.id.tv));
        assertEquals(2, right.getAdapter().getItemCount());

        // Tapping the second club opens `WorkDetailActivity`. Its rows `item0` to `item12` are
        // checked at both ends only.
        right.findViewHolderForAdapterPosition(1).itemView.performClick();
        WorkDetailActivity detail = App.follow(host, WorkDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("一支虚构的足球队。", text(root, R.id.tv_js));
        View first = detail.findViewById(R.id.item0);
        assertEquals("中文名", text(first, R.id.tv_name));
        assertEquals("样例足球队", text(first, R.id.tv_value));
        View last = detail.findViewById(R.id.item12);
        assertEquals("秋衣颜色", text(last, R.id.tv_name));
        assertEquals("白色", text(last, R.id.tv_value));

        detail.findViewById(R.id.bt_spzx).performClick();
        App.signUp(App.follow(detail, LoginActivity.class), "13100000008", "secret8");
        detail.findViewById(R.id.bt_spzx).performClick();
        // Once logged in, the same button starts an intent whose data is a tel: URI rather than
        // opening login.
        assertEquals("tel:13000000022", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void parkFragmentListsWlyRowsAndOpensTheCompanyPage() throws Exception {
        FragmentActivity host = host(new WLYFrg());
        RecyclerView list = host.findViewById(R.id.rv_list);
        // The rows arrive asynchronously, so the test polls with `App.await` until both are laid
        // out as children. Before then `findViewHolderForAdapterPosition` could return null.
        App.await("the parks", () -> list.getChildCount() == 2);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("园区地址：广州市样例大道8号", text(row, R.id.tv_address));
        assertEquals("公司名称：样例供应链有限公司", text(row, R.id.tv_gsmc));

        // A row tap hands that row's page address and name to `WebActivity` through the url and
        // title extras.
        row.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://wly.example/park/2.html", started.getStringExtra("url"));
        assertEquals("智配园", started.getStringExtra("title"));
    }
}
