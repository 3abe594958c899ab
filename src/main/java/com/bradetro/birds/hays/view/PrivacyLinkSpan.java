/*
 * A clickable text span that opens PrivacyActivity with a fixed policy address under the "url"
 * extra and a localized title under "title". It also colours the linked text with a resource
 * colour.
 */
package com.bradetro.birds.hays.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.PrivacyActivity;

public class PrivacyLinkSpan extends ClickableSpan {

    Context context;
    /**
     * Keeps the context so that both the click and each redraw can resolve resources and start the
     * activity.
     */
    public PrivacyLinkSpan(Context context){
        this.context = context;
    }

    @Override
    public void onClick(View view) {


        Intent intent = new Intent();

        intent.putExtra("url","https://privacy.example/pz/privacy_policy.html");

        intent.putExtra("title",context.getString(R.string.pri));

        intent.setClass(context, PrivacyActivity.class);

        context.startActivity(intent);
    }

    /**
     * The superclass is not called, so only the colour changes and ClickableSpan's usual underline
     * is not applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.main_blue_dark));
    }

}
