/*
 * Serializable set of five mutable settings for a locally run engine; equals, hashCode and
 * toString all cover the same five fields, so configs with matching values compare equal and hash
 * alike.
 */
package cn.garlavik.lib.go.engine.kata;

import androidx.annotation.Keep;

import cn.garlavik.lib.go.engine.IEngineConfig;

import java.util.Objects;

/**
 * 本地KataGo引擎配置
 */
@Keep
public class LocalKataGoConfig implements IEngineConfig {
    
    /**
     * Stream version id; changing it stops previously serialized instances from loading.
     */
    private static final long serialVersionUID = 43L;
    
    public String mWeight; // 权重
    public int mThread = 2;
    public float mPDA;
    public float mWideRootNoise = 0.04f; // 宽根噪声
    public boolean mAccelerate = false; // 加速引擎运行
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalKataGoConfig that = (LocalKataGoConfig) o;
        // Float.compare instead of == makes NaN equal NaN and 0.0f differ from -0.0f, which
        // matches the boxed-Float hashing in hashCode.
        return mThread == that.mThread && Float.compare(that.mPDA, mPDA) == 0 && Float.compare(that.mWideRootNoise, mWideRootNoise) == 0 && mAccelerate == that.mAccelerate && Objects.equals(mWeight, that.mWeight);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(mWeight, mThread, mPDA, mWideRootNoise, mAccelerate);
    }
    
    @Override
    public String toString() {
        return "LocalKataGoConfig{" + "mWeight='" + mWeight + '\'' + ", mThread=" + mThread + ", mPDA=" + mPDA + ", mWideRootNoise=" + mWideRootNoise + ", mAccelerate=" + mAccelerate + '}';
    }
}
