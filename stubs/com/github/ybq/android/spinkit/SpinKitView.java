// Stand-in for SpinKit's com.github.ybq.android.spinkit.SpinKitView (the SpinKit artifact is not
// served): an indeterminate ProgressBar that shows and runs a Sprite.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Shows a Sprite as an indeterminate ProgressBar, sized to the padded area and started or stopped
 * with visibility; unlike SpinKit's view, it reads no SpinKit_Style or SpinKit_Color attribute, so
 * nothing shows until setIndeterminateDrawable, and a sprite with no colour gets a fixed white.
 */
public class SpinKitView extends ProgressBar {

    private final int color = Color.WHITE;
    private Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /** Shows the sprite, in this view's colour unless it has its own, and starts it when visible. */
    public void setIndeterminateDrawable(Sprite d) {
        super.setIndeterminateDrawable(d);
        sprite = d;
        if (sprite.getColor() == 0) {
            sprite.setColor(color);
        }
        sprite.setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (getVisibility() == VISIBLE) {
            sprite.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sprite != null) {
            sprite.setBounds(0, 0, w - getPaddingLeft() - getPaddingRight(),
                    h - getPaddingTop() - getPaddingBottom());
        }
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (sprite != null) {
            if (visibility == VISIBLE && isShown()) {
                sprite.start();
            } else {
                sprite.stop();
            }
        }
    }
}
