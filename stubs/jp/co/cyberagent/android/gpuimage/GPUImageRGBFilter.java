// Stand-in for the GPUImage library class of the same name: multiplies green (red and blue stay as they are).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {

    private float green = 1f;

    public void setGreen(float green) {
        this.green = green;
    }

    @Override
    protected void pixel(float[] c) {
        c[1] *= green;
    }
}
