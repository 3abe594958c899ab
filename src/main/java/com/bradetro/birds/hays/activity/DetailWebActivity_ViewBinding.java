/*
 * Binds DetailWebActivity's mWeb field to the R.id.mWeb view inside source, after the superclass
 * binding has handled BaseActivity's own fields. findRequiredViewAsType throws if that view is
 * absent or is not an MWeb, naming "field 'mWeb'" in the error.
 */
package com.bradetro.birds.hays.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity_ViewBinding;
import com.bradetro.birds.hays.web.MWeb;

public class DetailWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailWebActivity target;

  @UiThread
  public DetailWebActivity_ViewBinding(DetailWebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWeb = Utils.findRequiredViewAsType(source, R.id.mWeb, "field 'mWeb'", MWeb.class);
  }
}
