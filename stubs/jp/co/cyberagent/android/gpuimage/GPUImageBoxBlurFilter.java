// Stand-in for the GPUImage library class of the same name: each pixel becomes the mean of the square around it.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize = 1f;

    /** The box radius is round(4 * blurSize) pixels, at least 1. */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        int r = Math.max(1, Math.round(4 * blurSize));
        Sums sums = new Sums(in, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r), y0 = Math.max(0, y - r);
                int x1 = Math.min(w, x + r + 1), y1 = Math.min(h, y + r + 1);
                out[y * w + x] = pack(ch(in[y * w + x], 3), sums.mean(0, x0, y0, x1, y1),
                        sums.mean(1, x0, y0, x1, y1), sums.mean(2, x0, y0, x1, y1));
            }
        }
    }
}
