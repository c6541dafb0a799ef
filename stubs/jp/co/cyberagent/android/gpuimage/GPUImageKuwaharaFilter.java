// Stand-in for the GPUImage library class of the same name: a Kuwahara (edge-keeping, painterly) smoothing.
package jp.co.cyberagent.android.gpuimage;

/** Each pixel takes the mean colour of whichever of its four corner windows varies least. */
public class GPUImageKuwaharaFilter extends GPUImageFilter {

    private int radius = 3;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        Sums sums = new Sums(in, w, h);
        float[] best = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float bestVariance = Float.MAX_VALUE;
                for (int q = 0; q < 4; q++) {
                    boolean left = q % 2 == 0, up = q < 2;
                    int x0 = left ? Math.max(0, x - radius) : x, x1 = left ? x + 1 : Math.min(w, x + radius + 1);
                    int y0 = up ? Math.max(0, y - radius) : y, y1 = up ? y + 1 : Math.min(h, y + radius + 1);
                    float r = sums.mean(0, x0, y0, x1, y1), g = sums.mean(1, x0, y0, x1, y1);
                    float b = sums.mean(2, x0, y0, x1, y1);
                    float variance = sums.mean(3, x0, y0, x1, y1) - (r * r + g * g + b * b);
                    if (variance < bestVariance) {
                        bestVariance = variance;
                        best[0] = r;
                        best[1] = g;
                        best[2] = b;
                    }
                }
                out[y * w + x] = pack(ch(in[y * w + x], 3), best[0], best[1], best[2]);
            }
        }
    }
}
