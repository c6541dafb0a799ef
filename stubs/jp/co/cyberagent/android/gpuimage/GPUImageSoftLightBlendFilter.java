// Stand-in for the GPUImage library class of the same name: a blend with no second picture set leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSoftLightBlendFilter extends GPUImageFilter {
}
