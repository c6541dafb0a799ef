package com.bellanix.smartmanphotoeditor.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** A picture placed on a StickerView: a drawable plus the matrix that maps it onto the view. */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    /** The drawable size the matrix was made for; corners and hit tests use it. */
    float baseWidth, baseHeight;
    /** Drawn mirrored about its own vertical axis; the matrix itself is never mirrored. */
    boolean flipped;
    Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public Sticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public abstract void draw(Canvas canvas);

    /** View coordinates of the corners, as x,y pairs in icon-gravity order: left-top, right-top, left-bottom, right-bottom. */
    float[] corners() {
        float[] pts = {0, 0, baseWidth, 0, 0, baseHeight, baseWidth, baseHeight};
        matrix.mapPoints(pts);
        return pts;
    }

    float[] center() {
        float[] pt = {baseWidth / 2, baseHeight / 2};
        matrix.mapPoints(pt);
        return pt;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= baseWidth && pt[1] >= 0 && pt[1] <= baseHeight;
    }
}
