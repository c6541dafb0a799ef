// Stand-in for the GPUImage library class of the same name: the identity filter, and the CPU base of the other filters.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Subclasses override pixel() to change one pixel at a time, or filter() to work over
 * neighbourhoods (with at(), convolve() or Sums).
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** A new ARGB_8888 bitmap of this filter applied to source; source is not changed. */
    Bitmap apply(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        filter(in, out, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** Fills out from in (w x h unpremultiplied ARGB, row by row). By default runs pixel() on each. */
    protected void filter(int[] in, int[] out, int w, int h) {
        float[] c = new float[4];
        for (int i = 0; i < in.length; i++) {
            int p = in[i];
            c[0] = ((p >> 16) & 0xFF) / 255f;
            c[1] = ((p >> 8) & 0xFF) / 255f;
            c[2] = (p & 0xFF) / 255f;
            c[3] = (p >>> 24) / 255f;
            pixel(c);
            out[i] = pack(c[3] * 255, c[0] * 255, c[1] * 255, c[2] * 255);
        }
    }

    /** Changes {r, g, b, a} (each 0..1) in place; the results are clamped afterwards. */
    protected void pixel(float[] c) {
    }

    /** Luminance of c's r, g, b. */
    protected static float lum(float[] c) {
        return 0.2125f * c[0] + 0.7154f * c[1] + 0.0721f * c[2];
    }

    /** Channel i (0 r, 1 g, 2 b, 3 a) of an ARGB pixel, 0..255. */
    protected static int ch(int p, int i) {
        return i == 3 ? p >>> 24 : (p >> (16 - 8 * i)) & 0xFF;
    }

    /** The pixel at (x, y), with coordinates clamped so the edges repeat. */
    protected static int at(int[] px, int w, int h, int x, int y) {
        return px[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    /** An ARGB pixel from channels in 0..255, rounded and clamped. */
    protected static int pack(float a, float r, float g, float b) {
        return clamp255(a) << 24 | clamp255(r) << 16 | clamp255(g) << 8 | clamp255(b);
    }

    private static int clamp255(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** Applies the 3x3 kernel k (given row by row) to r, g and b; alpha is kept. */
    protected static void convolve(int[] in, int[] out, int w, int h, float[] k) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] sum = new float[3];
                for (int j = 0; j < 9; j++) {
                    int p = at(in, w, h, x + j % 3 - 1, y + j / 3 - 1);
                    for (int i = 0; i < 3; i++) {
                        sum[i] += k[j] * ch(p, i);
                    }
                }
                out[y * w + x] = pack(ch(in[y * w + x], 3), sum[0], sum[1], sum[2]);
            }
        }
    }

    /** Summed-area tables of r, g, b and r² + g² + b² (0..255 values), for means over rectangles. */
    protected static final class Sums {
        private final int stride;
        private final long[][] t = new long[4][];

        Sums(int[] px, int w, int h) {
            stride = w + 1;
            for (int k = 0; k < 4; k++) {
                t[k] = new long[stride * (h + 1)];
            }
            long[] row = new long[4];
            for (int y = 0; y < h; y++) {
                java.util.Arrays.fill(row, 0);
                for (int x = 0; x < w; x++) {
                    int p = px[y * w + x];
                    for (int k = 0; k < 3; k++) {
                        int v = ch(p, k);
                        row[k] += v;
                        row[3] += v * v;
                    }
                    for (int k = 0; k < 4; k++) {
                        t[k][(y + 1) * stride + x + 1] = t[k][y * stride + x + 1] + row[k];
                    }
                }
            }
        }

        /** Mean of table k (0 r, 1 g, 2 b, 3 squares) over columns x0..x1-1 and rows y0..y1-1. */
        float mean(int k, int x0, int y0, int x1, int y1) {
            long[] s = t[k];
            long sum = s[y1 * stride + x1] - s[y0 * stride + x1] - s[y1 * stride + x0] + s[y0 * stride + x0];
            return (float) sum / ((x1 - x0) * (y1 - y0));
        }
    }
}
