/*
 * Binds WebActivity's mWeb field to the view with id mWeb inside source, after the base binding
 * has run. ButterKnife's findRequiredViewAsType throws if that view is absent or is not an MWeb.
 */
package com.bradetro.birds.hays.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity_ViewBinding;

public class WebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebActivity activity;

  @UiThread
  public WebActivity_ViewBinding(WebActivity activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.mWeb = Utils.findRequiredViewAsType(source, R.id.mWeb, "field 'mWeb'", com.bradetro.birds.hays.web.MWeb.class);
  }
}
