/*
 * Moves its text by changing the view's scroll offset. init measures the text and the screen width
 * and places the text just past the right edge. startScroll posts the view itself as a Runnable,
 * and each run steps it on and reposts, until detach removes it.
 */
package com.bradetro.birds.hays.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line notice that runs from the right edge to the left, over and over.
 */
public class AutoScrollTextView extends TextView implements Runnable {
    private static final int STEP_PX = 2;
    private static final int FRAME_MS = 20;
    private int screenWidth;
    private float textWidth;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager, String text) {
        setSingleLine(true);
        setText(text);
        textWidth = getPaint().measureText(text);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        scrollTo(-screenWidth, 0);
    }

    public void startScroll() {
        // Removing any pending post first keeps repeated calls from running two loops at double
        // speed.
        removeCallbacks(this);
        postDelayed(this, FRAME_MS);
    }

    @Override
    public void run() {
        int x = getScrollX() + STEP_PX;
        // Once the offset passes the text's width, the text has left the left edge and restarts at
        // -screenWidth. For 600 px of text on a 1080 px screen, that is 1680 px at 2 px per 20 ms,
        // about 17 seconds a pass.
        scrollTo(x > textWidth ? -screenWidth : x, 0);
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
