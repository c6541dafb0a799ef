// Stand-in for the GPUImage library class of the same name: mixes the picture with its sepia-toned version.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {

    private float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void pixel(float[] c) {
        float r = c[0], g = c[1], b = c[2];
        float[] sepia = {
                0.393f * r + 0.769f * g + 0.189f * b,
                0.349f * r + 0.686f * g + 0.168f * b,
                0.272f * r + 0.534f * g + 0.131f * b};
        for (int i = 0; i < 3; i++) {
            c[i] += (sepia[i] - c[i]) * intensity;
        }
    }
}
