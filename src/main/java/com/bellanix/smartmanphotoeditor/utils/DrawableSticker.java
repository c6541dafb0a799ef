/*
 * Draws its drawable at intrinsic size through the sticker's matrix, mirrored when flipped.
 */
package com.bellanix.smartmanphotoeditor.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Mirrors about x = width/2 in drawable space, so a 100-wide sticker maps 0 to 100 and
            // keeps its place.
            canvas.scale(-1, 1, getWidth() / 2f, 0);
        }
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
