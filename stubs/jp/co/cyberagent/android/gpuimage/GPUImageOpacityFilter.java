// Stand-in for the GPUImage library class of the same name: multiplies each pixel's alpha by the opacity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {

    private float opacity = 1f;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    protected void pixel(float[] c) {
        c[3] *= opacity;
    }
}
