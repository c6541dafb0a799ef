// Stand-in for the GPUImage library class of the same name: inverts each colour channel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    protected void pixel(float[] c) {
        for (int i = 0; i < 3; i++) {
            c[i] = 1 - c[i];
        }
    }
}
