// Stand-in for PaddlePaddle FastDeploy's DetectionResult (the FastDeploy Android SDK is not
// served): one box per detection as x1, y1, x2, y2 in the pixels of the bitmap passed, with its
// score and label. The arrays stay null when nothing was detected, as the SDK leaves them.
package com.baidu.paddle.fastdeploy.vision;

public class DetectionResult {
    public float[][] mBoxes;
    public float[] mScores;
    public int[] mLabelIds;

    public DetectionResult() {
    }
}
