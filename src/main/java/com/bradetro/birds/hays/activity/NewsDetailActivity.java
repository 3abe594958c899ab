/*
 * Shows one news article. initView takes the title, time and source URL from the intent's "bundle"
 * extra, shows the first two at once and fetches the page on a new thread. fetchNews parses the
 * page with Jsoup and collects title and paragraph text from its content blocks. It then posts the
 * result to the UI thread to fill the title and body views.
 */
package com.bradetro.birds.hays.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends BaseActivity {

	@BindView(R.id.tv_content)
	public TextView tv_content;
	@BindView(R.id.tvTitle)
	public TextView tvTitle;
	@BindView(R.id.tvTimeLine)
	public TextView tvTimeLine;

	@Override
	public void initView() {
		// Requires an extra named "bundle" holding "title", "time" and "url"; getBundleExtra
		// returns null without it, and the next line would then throw.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		setTitle(bundle.getString("title"));
		tvTimeLine.setText(bundle.getString("time"));
		// The fetch runs off the main thread because Android refuses network calls on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchNews(bundle.getString("url"));
			}
		}).start();
	}

	private JSONArray fetchNews(String url){
		JSONArray result = new JSONArray();
		try {
			Document mainDoc = Jsoup.connect(url).get();
			// Only elements with class "childok" are read, and blocks whose text is empty are
			// skipped.
			Elements blocks = mainDoc.getElementsByClass("childok");
			final StringBuffer stringBuffer = new StringBuffer();
			final StringBuffer titleBuffer = new StringBuffer();
			StringBuffer timeLineBuffer = new StringBuffer();
			for (Element block : blocks) {
				if (block.text() != null && !"".equals(block.text())) {
					Elements titles = block.select("div[id=title]");
					// Takes the first div with id "title" in each block; when there are several
					// blocks, their titles are concatenated with no separator.
					titleBuffer.append((titles.size() != 0) ? titles.get(0).text() : "");
					for (Element content : block.select("div[id=content]")) {
						Elements paragraphs = content.select("P");
						for(Element paragraph : paragraphs){
							String data = paragraph.text();
							String imgUrl = paragraph.select("IMG").attr("src");
							if(!data.equals("")){
								// Non-empty paragraph text is appended inside a font tag, and the
								// combined markup is later passed to Html.fromHtml.
								stringBuffer.append("<font>"+data+"</font>");
							}
							if(!imgUrl.equals("")){
							}
						}

					}
				}
			}

			// Views may only be changed on the UI thread, so the results are posted through
			// tv_content instead of being set from this worker thread.
			tv_content.post(new Runnable() {
				@Override
				public void run() {
					Log.e("hh", "stringBuffer " + stringBuffer.toString());
					tvTitle.setText(titleBuffer.toString());
					tv_content.setText(Html.fromHtml(stringBuffer.toString()));
				}
			});
		} catch (IOException e) {
			// If the fetch fails, the stack trace is printed and the views keep what initView set.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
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
		return R.layout.activity_news_detail;
	}
}
