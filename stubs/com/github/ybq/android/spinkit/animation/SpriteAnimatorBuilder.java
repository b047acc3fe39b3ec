// Stand-in for SpinKit's com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder (the SpinKit
// artifact is not served): builds a repeating keyframe ObjectAnimator over a sprite's properties.
package com.github.ybq.android.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import com.github.ybq.android.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an endlessly repeating ObjectAnimator from keyframes, 2000 ms with linear timing unless
 * set otherwise; unlike SpinKit's builder, which also offers keyframes for scale, scaleX, alpha,
 * rotation and translation, this one offers only scaleY.
 */
public class SpriteAnimatorBuilder {

    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private TimeInterpolator interpolator = new LinearInterpolator();
    private long duration = 2000L;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    /** Keyframes of the vertical scale: values[i] is reached at fractions[i] of the duration. */
    public SpriteAnimatorBuilder scaleY(float[] fractions, float... values) {
        holders.add(floatHolder(Sprite.SCALE_Y, fractions, values));
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out within each span between two consecutive keyframe fractions. */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        interpolator = new SegmentEaseInOutInterpolator(fractions);
        return this;
    }

    public ValueAnimator build() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                sprite, holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(interpolator);
        return animator;
    }

    private static PropertyValuesHolder floatHolder(
            Property<Sprite, Float> property, float[] fractions, float[] values) {
        if (fractions.length != values.length) {
            throw new IllegalArgumentException(
                    "The fractions.length must equal values.length");
        }
        Keyframe[] keyframes = new Keyframe[values.length];
        for (int i = 0; i < values.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        return PropertyValuesHolder.ofKeyframe(property, keyframes);
    }

    private static final class SegmentEaseInOutInterpolator implements TimeInterpolator {
        private final float[] fractions;

        SegmentEaseInOutInterpolator(float[] fractions) {
            this.fractions = fractions.clone();
        }

        @Override
        public float getInterpolation(float input) {
            for (int i = 0; i < fractions.length - 1; i++) {
                float start = fractions[i];
                float end = fractions[i + 1];
                if (input >= start && input <= end && end > start) {
                    float local = (input - start) / (end - start);
                    float eased = (float) (Math.cos((local + 1) * Math.PI) / 2.0f) + 0.5f;
                    return start + eased * (end - start);
                }
            }
            return input;
        }
    }
}
