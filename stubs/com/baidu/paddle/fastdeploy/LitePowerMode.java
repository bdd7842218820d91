// Stand-in for PaddlePaddle FastDeploy's LitePowerMode (the FastDeploy Android SDK is not served):
// the CPU power mode a RuntimeOption names.
package com.baidu.paddle.fastdeploy;

public enum LitePowerMode {
    LITE_POWER_HIGH
}
