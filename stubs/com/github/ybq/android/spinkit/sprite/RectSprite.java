// Stand-in for SpinKit's com.github.ybq.android.spinkit.sprite.RectSprite (the SpinKit artifact is
// not served): fills its draw bounds with its colour.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class RectSprite extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectSprite() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        paint.setColor(getColor());
        // The sprite alpha scales the colour's own alpha.
        paint.setAlpha(Math.round(((getColor() >>> 24) * getAlpha()) / 255f));
        canvas.drawRect(getDrawBounds(), paint);
    }
}
