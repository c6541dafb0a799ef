// Stand-in for the GPUImage library class of the same name: replaces each pixel's colour by its luminance.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected void pixel(float[] c) {
        c[0] = c[1] = c[2] = lum(c);
    }
}
