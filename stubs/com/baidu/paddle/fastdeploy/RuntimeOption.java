// Stand-in for PaddlePaddle FastDeploy's RuntimeOption (the FastDeploy Android SDK is not served):
// holds the runtime settings a model is initialised with.
package com.baidu.paddle.fastdeploy;

public class RuntimeOption {
    public int mCpuThreadNum = -1;
    public boolean mEnableLiteFp16 = false;
    public LitePowerMode mLitePowerMode;

    public void setCpuThreadNum(int threadNum) {
        mCpuThreadNum = threadNum;
    }

    public void setLitePowerMode(LitePowerMode mode) {
        mLitePowerMode = mode;
    }

    public void enableLiteFp16() {
        mEnableLiteFp16 = true;
    }
}
