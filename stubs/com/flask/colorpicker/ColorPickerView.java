// Stand-in for the colour picker library view of the same name: a hue/lightness field the user taps to pick a colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows colorAt(x, y) for every pixel: hue runs across the width, and down the height the colour
 * goes from white through the pure hue (middle row) to black. When a touch ends, every listener
 * gets the colour under the finger.
 */
public class ColorPickerView extends View {

    private final List<OnColorSelectedListener> listeners = new ArrayList<OnColorSelectedListener>();
    private Bitmap field;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * The opaque colour at (x, y) in a w x h view, x and y clamped into the view. Hue is
     * 360 * x / w degrees (0 red, 120 green, 240 blue); t = y / h mixes the pure hue with white by
     * (1 - 2t) above the middle and scales it by (2 - 2t) below it. Channels are rounded from 0..1.
     */
    private static int colorAt(float x, float y, int w, int h) {
        float hue6 = 6f * Math.max(0, Math.min(w - 1, x)) / w;
        float t = Math.max(0, Math.min(h - 1, y)) / h;
        float[] c = {Math.abs(hue6 - 3) - 1, 2 - Math.abs(hue6 - 2), 2 - Math.abs(hue6 - 4)};
        int color = 0xFF000000;
        for (int i = 0; i < 3; i++) {
            float v = Math.max(0, Math.min(1, c[i]));
            v = t < 0.5f ? v + (1 - v) * (1 - 2 * t) : v * (2 - 2 * t);
            color |= Math.round(v * 255) << (16 - 8 * i);
        }
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        field = null;
        if (w > 0 && h > 0) {
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = colorAt(x, y, w, h);
                }
            }
            field = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            field.setPixels(pixels, 0, w, 0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field != null) {
            canvas.drawBitmap(field, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int color = colorAt(event.getX(), event.getY(), getWidth(), getHeight());
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(color);
            }
        }
        return true;
    }
}
