// Stand-in for SpinKit's com.github.ybq.android.spinkit.sprite.Sprite (the SpinKit artifact is not
// served): a drawable scaled about its pivot and animated by the ValueAnimator it creates.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * Draws itself scaled about the centre of its draw bounds and runs the animator its subclass
 * creates, redrawing through its callback on each frame; unlike SpinKit's Sprite, it offers only
 * SCALE_Y as an animated property, and it does not override onBoundsChange, so setBounds leaves
 * the draw bounds empty until setDrawBounds is called, whereas SpinKit copies the bounds across.
 */
public abstract class Sprite extends Drawable
        implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {

    /** Animated property: the vertical scale of the sprite. */
    public static final Property<Sprite, Float> SCALE_Y = new Property<Sprite, Float>(Float.class, "scaleY") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.getScaleY();
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.setScaleY(value);
        }
    };

    private static final Rect ZERO_BOUNDS_RECT = new Rect();

    private float scaleX = 1f;
    private float scaleY = 1f;
    private float pivotX;
    private float pivotY;
    private int animationDelay;
    private int alpha = 255;
    private int color;
    private ValueAnimator animator;
    private Rect drawBounds = ZERO_BOUNDS_RECT;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    /** Delay in milliseconds before this sprite's animation starts. */
    public Sprite setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    /** The rectangle the sprite draws in; scaling pivots about its centre. */
    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds = new Rect(left, top, right, bottom);
        pivotX = drawBounds.centerX();
        pivotY = drawBounds.centerY();
    }

    public void setDrawBounds(Rect bounds) {
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /** Creates the animator that drives this sprite, or null for a sprite that does not move. */
    public abstract ValueAnimator onCreateAnimation();

    protected abstract void drawSelf(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        drawSelf(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void start() {
        if (animator != null && animator.isStarted()) {
            return;
        }
        if (animator == null) {
            animator = onCreateAnimation();
        }
        if (animator == null) {
            return;
        }
        animator.addUpdateListener(this);
        animator.setStartDelay(animationDelay);
        animator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.end();
            scaleX = 1f;
            scaleY = 1f;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
