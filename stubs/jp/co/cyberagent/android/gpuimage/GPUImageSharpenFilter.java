// Stand-in for the GPUImage library class of the same name: the centre pixel minus its four neighbours, scaled by sharpness.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        float s = sharpness;
        convolve(in, out, w, h, new float[]{0, -s, 0, -s, 1 + 4 * s, -s, 0, -s, 0});
    }
}
