/*
 * Binds NewsDetailActivity's three text views by id from the given root view, after the superclass
 * binding constructor has run.
 */
package com.bradetro.birds.hays.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity_ViewBinding;

public class NewsDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not a TextView.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTimeLine = Utils.findRequiredViewAsType(source, R.id.tvTimeLine, "field 'tvTimeLine'", TextView.class);
  }
}
