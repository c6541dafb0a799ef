// Stand-in for the GPUImage library class of the same name: mixes the picture with its luminance tinted by a warm colour.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {

    private static final float[] TINT = {0.6f, 0.45f, 0.3f};
    private float intensity = 1f;

    /** 0 keeps the picture, 1 gives the tinted monochrome; negative values push away from it. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void pixel(float[] c) {
        float l = lum(c);
        for (int i = 0; i < 3; i++) {
            // Overlay of the tint colour on the luminance.
            float mono = l < 0.5f ? 2 * l * TINT[i] : 1 - 2 * (1 - l) * (1 - TINT[i]);
            c[i] += (mono - c[i]) * intensity;
        }
    }
}
