/*
 * Walks from `MainActivity`'s `iv_zx` button into `ZXActivity`'s area list, then into one area's
 * shops and a shop's detail. `startZx` calls `App.waitForServer` before launching and keeps the
 * `ZXActivity` in `zx`, which `openArea` reads. Shop lists load asynchronously, so tests poll with
 * `App.await` instead of asserting at once. The detail's call button first leads to login and
 * starts a dial intent only after sign-up.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.ShopActivity;
import com.bradetro.birds.hays.activity.ShopDetailActivity;
import com.bradetro.birds.hays.activity.ZXActivity;
import com.bradetro.birds.hays.adapter.ContactAdapter;
import com.bradetro.birds.hays.util.CallUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Areas in ZXActivity, the shops scraped from an area's page, and a shop's details. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private ZXActivity zx;

    /**
     * Finds the area by its `smallArea` value among the adapter's items, then clicks the wrapped
     * `ListView` at that index, passing it as both position and id. An area not in the list fails
     * with `AssertionError`.
     */
    private ShopActivity openArea(String area) throws Exception {
        StickyListHeadersListView areas = zx.findViewById(R.id.rv_list);
        JSONArray items = ((ContactAdapter) areas.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (area.equals(items.getJSONObject(i).getString("smallArea"))) {
                ListView list = areas.getWrappedList();
                list.performItemClick(null, i, i);
                return App.follow(zx, ShopActivity.class);
            }
        }
        throw new AssertionError("no area " + area);
    }

    private void startZx() throws Exception {
        App.waitForServer();
        MainActivity main = App.start();
        main.findViewById(R.id.iv_zx).performClick();
        zx = App.follow(main, ZXActivity.class);
    }

    @Test
    public void areaListsItsShopsAndAShopCallsTheServiceLineOnceLoggedIn() throws Exception {
        startZx();
        ShopActivity shops = openArea("上海-北京");
        RecyclerView list = shops.findViewById(R.id.rv_list);
        // Waits until the adapter holds two shops and both rows are attached.
        // `findViewHolderForAdapterPosition` gives null for rows not yet laid out.
        App.await("the shops", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, shops.findViewById(R.id.id_null).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShopDetailActivity detail = App.follow(shops, ShopDetailActivity.class);
        assertEquals("沪北样例物流", text(detail, R.id.tv_gsmc));
        assertEquals("上海市样例区货运街2号", text(detail, R.id.tv_adress));
        assertEquals("零担整车均可", text(detail, R.id.tv_js));
        assertEquals("联系人：周先生", text(detail, R.id.tv_lxr));

        detail.findViewById(R.id.bt_spzx).performClick();
        LoginActivity login = App.follow(detail, LoginActivity.class);
        App.signUp(login, "13100000001", "secret1");
        detail.findViewById(R.id.bt_spzx).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is `CallUtil.getPhone()`, not a number from the shop data.
        assertEquals("tel:" + CallUtil.getPhone(), dial.getDataString());
    }

    @Test
    public void areaWhosePageListsNoShopsShowsIdNull() throws Exception {
        startZx();
        // `btn_ja` is tapped before the area is looked up in the list.
        zx.findViewById(R.id.btn_ja).performClick();
        ShopActivity shops = openArea("成都-拉萨");
        // A page with no shops must end with `id_null` visible and an empty adapter, checked after
        // the wait.
        App.await("the empty page", () -> shops.findViewById(R.id.id_null).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) shops.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    private static String text(ShopDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
