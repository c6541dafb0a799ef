// Stand-in for the GPUImage library class of the same name: rotates each pixel's hue (red toward yellow and green), keeping its luma.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {

    private final float cos, sin;

    public GPUImageHueFilter(float degrees) {
        cos = (float) Math.cos(Math.toRadians(degrees));
        sin = (float) Math.sin(Math.toRadians(degrees));
    }

    /** Rotates the chroma (I, Q) plane of YIQ, where red, blue, green lie at increasing angles, back by the angle. */
    @Override
    protected void pixel(float[] c) {
        float y = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        float i = 0.596f * c[0] - 0.274f * c[1] - 0.322f * c[2];
        float q = 0.211f * c[0] - 0.523f * c[1] + 0.312f * c[2];
        float i2 = i * cos + q * sin, q2 = q * cos - i * sin;
        c[0] = y + 0.956f * i2 + 0.621f * q2;
        c[1] = y - 0.272f * i2 - 0.647f * q2;
        c[2] = y - 1.106f * i2 + 1.703f * q2;
    }
}
