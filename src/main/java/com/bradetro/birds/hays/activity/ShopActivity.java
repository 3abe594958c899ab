/*
 * Lists shops scraped from a page whose URL arrives as "smallAreaHref" in the intent's "bundle"
 * extra. initView shows a loading indicator and runs fetchShops on a new thread. Back on the UI
 * thread it hides the indicator, shows the empty view when nothing was found and hands the array
 * to ShopAdapter. Tapping a row opens ShopDetailActivity with the whole list as JSON plus the
 * tapped position.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.ShopAdapter;
import com.bradetro.birds.hays.adapter.ViewClickListener;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.CallUtil;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ShopActivity extends BaseActivity {

	RecyclerView recyclerView;
	RelativeLayout emptyLayout;
	int itemCount = 0;

	@Override
	public void initView() {
		final String areaHref = getIntent().getBundleExtra("bundle").getString("smallAreaHref");
		emptyLayout = findViewById(R.id.id_null);
		// Stays hidden until the fetch result is known.
		emptyLayout.setVisibility(View.GONE);
		recyclerView = findViewById(R.id.rv_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		final ShopAdapter adapter = new ShopAdapter(this);
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONArray array = fetchShops(areaHref);
				// runOnUiThread from this worker posts to the main thread, so the callback runs
				// only after initView has returned, and by then the adapter has already been
				// attached at its end.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						if(array.size() == 0){
							emptyLayout.setVisibility(View.VISIBLE);
						}
						else{
							emptyLayout.setVisibility(View.GONE);
						}
						adapter.setData(array);
					}
				});
			}
		}).start();
		adapter.setOnItemClickListener(new ViewClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent();
				// The full array goes to the detail screen as a JSON string, along with the tapped
				// position.
				intent.putExtra("json", adapter.getData().toString());
				intent.putExtra("pos", position);
				intent.setClass(ShopActivity.this, ShopDetailActivity.class);
				startActivity(intent);
			}

		});
		recyclerView.setAdapter(adapter);
	}
	/**
	 * Blocking: the method performs the network fetch itself, so it must be called off the main
	 * thread, as initView does. When the fetch throws IOException, no row has been added yet, so
	 * the result is an empty array.
	 */
	public static JSONArray fetchShops(String url){
		JSONArray array = new JSONArray();
		try{
			Document doc = Jsoup.connect(url).get();
			// Rows matching the first class name are added before rows matching the second, so the
			// array keeps that grouping in order.
			String[] classNames = {"clearFix lineList jingjia", "clearFix lineList bujingjia"};
			for(int g =  0;g < classNames.length;g ++){
				String className = classNames[g];
				for(Element e1 : doc.getElementsByClass(className)){
					JSONObject jsonObject = new JSONObject();
					// The object is added before its fields are filled, so a matched row that has
					// none of the inner elements still appears, holding only "tel".
					array.add(jsonObject);

					for(Element e2 : e1.getElementsByClass("fl photoLeft")){
						jsonObject.put("img", e2.getElementsByTag("img").attr("src"));
					}
					for(Element e2 : e1.getElementsByClass("fl lineInfo1")){
						// When several elements match, each put overwrites the key, so the last
						// match wins.
						jsonObject.put("name", e2.getElementsByClass("clearFix").text());
						for(Element e3 : e2.getElementsByClass("leftZhuanXian leftZhuanXianJP")){
							jsonObject.put("to", e3.text());
						}
						jsonObject.put("introTip", e2.getElementsByClass("introTip").text());
						jsonObject.put("leftAddress", e2.getElementsByClass("leftAddress").text());
					}
					// The phone number comes from CallUtil.getPhone(), not from the page.
					jsonObject.put("tel", CallUtil.getPhone());
					for(Element e2 : e1.getElementsByClass("fr operationBox")){
						for(Element e3 : e2.getElementsByClass("loginKan2")){
							for(Element e4 : e3.getElementsByClass("lkCont")){
								for(Element e5 : e4.getElementsByClass("lkCont_l fl")){
									// tel_name is read from paragraphs nested four class levels
									// deep in the row's operation box; if any level is missing,
									// the key stays unset.
									jsonObject.put("tel_name", e5.getElementsByTag("p").text());
								}
							}

						}
					}

				}
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		return array;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_shop;
	}
}
