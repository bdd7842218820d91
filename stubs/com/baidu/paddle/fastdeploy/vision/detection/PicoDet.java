// Stand-in for PaddlePaddle FastDeploy's PicoDet detector (the FastDeploy Android SDK and its
// native Paddle Lite runtime are not served). init succeeds; predict answers an empty
// DetectionResult, unless a test has set the result it answers with (setResult).
// FastDeploy's SDK carries OpenCV's native library and loads it with its own; the stand-in loads
// the one in org.openpnp:opencv (Linux x86_64 and ARMv8), so org.opencv works once a model exists.
package com.baidu.paddle.fastdeploy.vision.detection;

import android.graphics.Bitmap;

import com.baidu.paddle.fastdeploy.RuntimeOption;
import com.baidu.paddle.fastdeploy.vision.DetectionResult;

public class PicoDet {
    static {
        nu.pattern.OpenCV.loadLocally();
    }

    private DetectionResult result;

    public PicoDet() {
    }

    public boolean init(String modelFile, String paramsFile, String configFile, RuntimeOption runtimeOption) {
        return true;
    }

    public DetectionResult predict(Bitmap bitmap) {
        return predict(bitmap, false, 0f);
    }

    public DetectionResult predict(Bitmap bitmap, boolean rendering, float scoreThreshold) {
        return result != null ? result : new DetectionResult();
    }

    /** The result predict answers with from now on; null again gives empty results. */
    public void setResult(DetectionResult result) {
        this.result = result;
    }
}
