// Stand-in for the GPUImage library class of the same name: adds the brightness to each channel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void pixel(float[] c) {
        for (int i = 0; i < 3; i++) {
            c[i] += brightness;
        }
    }
}
