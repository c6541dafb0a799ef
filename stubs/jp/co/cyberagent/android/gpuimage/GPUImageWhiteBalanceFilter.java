// Stand-in for the GPUImage library class of the same name: warms or cools the picture by a colour temperature.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private float temperature = 5000f;

    /** 5000 is neutral; lower is cooler (bluer), higher warmer (redder). */
    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    /** a = (temperature - 5000) / 5000, kept in -1..1: red is scaled by 1 + a / 2, blue by 1 - a / 2. */
    @Override
    protected void pixel(float[] c) {
        float a = Math.max(-1, Math.min(1, (temperature - 5000) / 5000));
        c[0] *= 1 + a / 2;
        c[2] *= 1 - a / 2;
    }
}
