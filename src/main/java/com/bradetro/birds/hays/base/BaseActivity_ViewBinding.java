/*
 * Binds BaseActivity's four toolbar fields by looking each id up in the given source view and
 * casting it to the field's type; ButterKnife.bind finds this class by its _ViewBinding name.
 */
package com.bradetro.birds.hays.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradetro.birds.hays.R;

public class BaseActivity_ViewBinding implements Unbinder{
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target,View source){
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has another view type, so every
        // layout bound through this class must contain all four ids.
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'tvTitleText'", TextView.class);
        target.ivTitleBack=Utils.findRequiredViewAsType(source,R.id.ivTitleBack,"field 'ivTitleBack'", ImageView.class);
        target.title_bar=Utils.findRequiredViewAsType(source,R.id.title_bar,"field 'title_bar'", RelativeLayout.class);
        target.ivTitleMore=Utils.findRequiredViewAsType(source,R.id.ivTitleMore,"field 'ivTitleMore'", Button.class);
    }

    @Override
    public void unbind() {
        // Only the activity reference is dropped; the view fields already set on the activity keep
        // their views.
        this.target = null;
    }
}
