// Stand-in for the GPUImage library class of the same name: with no curve points set the tone curve is the identity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToneCurveFilter extends GPUImageFilter {
}
