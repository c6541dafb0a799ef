// Stand-in for the GPUImage library class of the same name: adds a relief (emboss kernel scaled by intensity) to the picture.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {

    private float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** Kernel {-2i, -i, 0; -i, 1, i; 0, i, 2i}: flat areas keep their colour, edges light up or darken. */
    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        float i = intensity;
        convolve(in, out, w, h, new float[]{-2 * i, -i, 0, -i, 1, i, 0, i, 2 * i});
    }
}
