// Stand-in for the photo filters library class of the same name: tints a mutable bitmap toward a colour.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Moves each pixel's r, g and b toward the overlay colour by depth / 255 (255 gives the solid
 * colour), keeping its alpha. Changes the given bitmap in place, so it must be mutable.
 */
public class ColorOverlaySubfilter implements SubFilter {

    private final int depth;
    private final int[] target;

    /** red, green and blue are 0..1. */
    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.target = new int[]{Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255)};
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] pixels = new int[w * h];
        inputImage.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int out = p & 0xFF000000;
            for (int c = 0; c < 3; c++) {
                int shift = 16 - 8 * c;
                int v = (p >> shift) & 0xFF;
                v += Math.round((target[c] - v) * depth / 255f);
                out |= Math.max(0, Math.min(255, v)) << shift;
            }
            pixels[i] = out;
        }
        inputImage.setPixels(pixels, 0, w, 0, 0, w, h);
        return inputImage;
    }
}
