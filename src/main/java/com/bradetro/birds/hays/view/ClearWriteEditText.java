/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and text.
 * updateClearIcon is rerun on every focus change and text change. A touch released over the right
 * padding area empties the text, and the text change then hides the icon again.
 */
package com.bradetro.birds.hays.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end while it has focus and text; tapping the icon empties
 * it. showError shakes the field to mark it as wrong.
 */
public class ClearWriteEditText extends EditText implements TextWatcher {
    private final Drawable clearIcon;

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is a square as tall as the text size, so it matches the line's height.
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // The view has no focus when built, so this starts with the icon hidden.
        updateClearIcon();
    }

    public void showError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // Five cycles of a 10 px sideways offset over one second make the shake.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are put back as they
        // were.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the right drawable's width, so a release anywhere over the
        // icon clears the text. That only happens while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
