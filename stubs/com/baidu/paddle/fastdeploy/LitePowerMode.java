// Stand-in for PaddlePaddle FastDeploy's LitePowerMode (the FastDeploy Android SDK is not served):
// the CPU power modes a RuntimeOption can name.
package com.baidu.paddle.fastdeploy;

public enum LitePowerMode {
    LITE_POWER_HIGH,
    LITE_POWER_LOW,
    LITE_POWER_FULL,
    LITE_POWER_NO_BIND,
    LITE_POWER_RAND_HIGH,
    LITE_POWER_RAND_LOW
}
