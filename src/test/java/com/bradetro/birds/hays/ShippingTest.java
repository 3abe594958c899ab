/*
 * Exercises the shipping form reached from the first truck row in `CYActivity`, and the history
 * screen that lists saved shipments. `start()` opens the truck list and taps the first row's
 * button while logged out, which leads to `LoginActivity`, and signs up there. Each test therefore
 * begins logged in with the truck list still open in `trucks`. `ship()` fills every field and
 * ticks the agreement. `openHistory()` reopens the history from `MainActivity`, so each look sees
 * what was saved so far.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetro.birds.hays.activity.CYActivity;
import com.bradetro.birds.hays.activity.FHHisDetailActivity;
import com.bradetro.birds.hays.activity.FaHuoActivity;
import com.bradetro.birds.hays.activity.HisFHActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.MailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shipping form, reached from a truck row once logged in, and the shipping history. */
@RunWith(RobolectricTestRunner.class)
public class ShippingTest {
    /**
     * Field ids in the order the form validates them, parallel to `TOASTS`. The history detail
     * screen shows its values under the same ids.
     */
    private static final int[] FIELDS = {R.id.et_hwlx, R.id.et_cfcs, R.id.et_mbcs, R.id.et_hwzl, R.id.et_chang,
            R.id.et_kuan, R.id.et_gao, R.id.et_lxr, R.id.et_lxdh};
    private static final String[] TOASTS = {"请输入货物类型", "请输入出发城市", "请输入目标城市", "请输入货物重量",
            "请输入货物长", "请输入货物宽", "请输入货物高", "请输入联系人姓名", "请输入联系电话"};
    private MainActivity main;
    private CYActivity trucks;

    @Before
    public void start() {
        main = App.start();
        main.findViewById(R.id.iv_cy).performClick();
        trucks = App.follow(main, CYActivity.class);
        App.idle(100);
        // Tapped while logged out, the row button leads to login. `openForm` later taps it again
        // to reach `FaHuoActivity`.
        formButton().performClick();
        App.signUp(App.follow(trucks, LoginActivity.class), "13100000006", "secret6");
    }

    private View formButton() {
        RecyclerView list = trucks.findViewById(R.id.rv_list);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fh);
    }

    private FaHuoActivity openForm() {
        formButton().performClick();
        return App.follow(trucks, FaHuoActivity.class);
    }

    /**
     * `values` must have at least `FIELDS.length` entries, in `FIELDS` order, or the loop throws
     * `ArrayIndexOutOfBoundsException`. The agreement box is ticked so the submit passes.
     */
    private static void ship(FaHuoActivity form, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        ((CheckBox) form.findViewById(R.id.cb_select)).setChecked(true);
        form.findViewById(R.id.btn_login).performClick();
        // Idles 1100 ms, as the form test does before it reads the success toast and the closed
        // screen.
        App.idle(1100);
    }

    private HisFHActivity openHistory() {
        main.findViewById(R.id.iv_histroy).performClick();
        HisFHActivity history = App.follow(main, HisFHActivity.class);
        App.idle(100);
        return history;
    }

    @Test
    public void formStopsAtEachEmptyFieldInOrderThenAtTheAgreementThenSavesAndCloses() {
        FaHuoActivity form = openForm();
        View submit = form.findViewById(R.id.btn_login);
        // Each pass submits with the fields from index i onward still empty and expects the toast
        // for field i. It then fills that field with "1", so the next pass stops at the next
        // field.
        for (int i = 0; i < FIELDS.length; i++) {
            submit.performClick();
            assertEquals(TOASTS[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(FIELDS[i])).setText("1");
        }
        submit.performClick();
        assertEquals("请您仔细阅读用户协议并同意", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // With every field filled, the unchecked agreement alone blocks the submit. The agreement
        // it links to holds the same policy text checked in `AccountTest`.
        AccountTest.assertPolicyText(AccountTest.openAgreement(form));

        ((CheckBox) form.findViewById(R.id.cb_select)).setChecked(true);
        submit.performClick();
        App.idle(1100);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // One successful submit adds exactly one history row.
        assertEquals(1, ((RecyclerView) openHistory().findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void historyIsEmptyFirstThenListsShipmentsOldestFirstAndOpensEveryField() {
        HisFHActivity empty = openHistory();
        // `id_null` is the empty-state view, visible before any shipment is saved.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.id_null).getVisibility());

        ship(openForm(), "家具", "上海", "北京", "3", "2", "1", "1", "王先生", "13000000031");
        ship(openForm(), "水果", "广州", "长沙", "5", "4", "2", "2", "李女士", "13000000032");
        HisFHActivity history = openHistory();
        assertEquals(View.GONE, history.findViewById(R.id.id_null).getVisibility());
        RecyclerView list = history.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // A row title joins departure and destination with a hyphen, and row 0 is the first
        // shipment made.
        assertEquals("上海-北京", text(first, R.id.tv_name));
        assertEquals("家具", text(first, R.id.tv_type));
        // Only the shape yyyy-MM-dd HH:mm:ss is checked, since the value is the current time.
        assertTrue(text(first, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("广州-长沙", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FHHisDetailActivity detail = App.follow(history, FHHisDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        String[] values = {"水果", "广州", "长沙", "5", "4", "2", "2", "李女士", "13000000032"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(values[i], text(root, FIELDS[i]));
        }
        // The detail's `et_fhsj` must show the same time as the row it was opened from.
        assertEquals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_time), text(root, R.id.et_fhsj));
    }

    @Test
    public void mailOpensWithItsTitle() {
        main.findViewById(R.id.iv_mail).performClick();
        assertEquals("个人信件", App.follow(main, MailActivity.class).tvTitleText.getText().toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
