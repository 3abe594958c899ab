/*
 * Drives ZXActivity from the home tile and reads its list through the ContactAdapter. The first
 * tab shows three routes grouped under sticky headers. The search box narrows the current tab's
 * items, and an empty query restores them. The second tab swaps both the list and the search hint.
 * The closing clicks check that the mail and history icons each start their own screen.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bradetro.birds.hays.activity.HisFHActivity;
import com.bradetro.birds.hays.activity.MailActivity;
import com.bradetro.birds.hays.activity.ZXActivity;
import com.bradetro.birds.hays.adapter.ContactAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** ZXActivity: freight areas by group in the file's order, its two tabs and its search. */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {
    /**
     * Joins each item's smallArea with single spaces and trims the trailing one, so three items
     * read "a b c" and an empty adapter gives an empty string. It reads the adapter's current
     * items, so it reflects any active search.
     */
    private static String names(ContactAdapter adapter) {
        StringBuilder names = new StringBuilder();
        JSONArray items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            names.append(items.getJSONObject(i).getString("smallArea")).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void areasUnderGroupHeadersTabsSwapListsAndHintsSearchFiltersTheTabAndEmptyRestores() {
        MainActivity main = App.start();
        main.findViewById(R.id.iv_zx).performClick();
        ZXActivity zx = App.follow(main, ZXActivity.class);
        StickyListHeadersListView list = zx.findViewById(R.id.rv_list);
        ContactAdapter areas = (ContactAdapter) list.getAdapter();
        EditText search = zx.findViewById(R.id.et_search);

        assertEquals("上海-北京 上海-广州 广州-长沙", names(areas));
        // The two 上海 routes share a header id and the 广州 route does not, so the grouping follows
        // the order of the items. The header view built for position 0 carries that group's
        // departure title.
        assertEquals(areas.getHeaderId(0), areas.getHeaderId(1));
        assertNotEquals(areas.getHeaderId(0), areas.getHeaderId(2));
        TextView header = (TextView) areas.getHeaderView(0, null, new FrameLayout(zx));
        assertEquals("上海出发", header.getText().toString());

        search.setText("北京");
        assertEquals("上海-北京", names(areas));
        search.setText("上海");
        assertEquals("a shorter query widens again", "上海-北京 上海-广州", names(areas));
        search.setText("");
        assertEquals(3, areas.getCount());

        zx.findViewById(R.id.btn_ja).performClick();
        assertEquals("请输入零担货运路线", search.getHint().toString());
        assertEquals(2, areas.getCount());
        search.setText("拉萨");
        assertEquals("成都-拉萨", names(areas));
        search.setText("");
        assertEquals(2, areas.getCount());

        zx.findViewById(R.id.btn_en).performClick();
        assertEquals("请输入整车货运路线", search.getHint().toString());
        assertEquals(3, areas.getCount());

        zx.findViewById(R.id.iv_mail).performClick();
        App.follow(zx, MailActivity.class);
        zx.findViewById(R.id.iv_histroy).performClick();
        App.follow(zx, HisFHActivity.class);
    }
}
