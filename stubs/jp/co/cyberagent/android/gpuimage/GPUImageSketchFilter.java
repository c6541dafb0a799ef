// Stand-in for the GPUImage library class of the same name: dark edge lines on white, from the luminance.
package jp.co.cyberagent.android.gpuimage;

/** Each pixel becomes grey 1 - |Sobel gradient of luminance| (0..1 scale); alpha is kept. */
public class GPUImageSketchFilter extends GPUImageFilter {

    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        float[] l = new float[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int j = 0; j < 9; j++) {
                    int p = at(in, w, h, x + j % 3 - 1, y + j / 3 - 1);
                    l[j] = (0.2125f * ch(p, 0) + 0.7154f * ch(p, 1) + 0.0721f * ch(p, 2)) / 255f;
                }
                float gx = l[2] + 2 * l[5] + l[8] - l[0] - 2 * l[3] - l[6];
                float gy = l[6] + 2 * l[7] + l[8] - l[0] - 2 * l[1] - l[2];
                float v = 255 * (1 - (float) Math.sqrt(gx * gx + gy * gy));
                out[y * w + x] = pack(ch(in[y * w + x], 3), v, v, v);
            }
        }
    }
}
