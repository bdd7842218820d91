/*
 * Serializable holder of seven public string settings for a remote engine, all null until
 * assigned; equals, hashCode and toString each cover all seven, so instances are equal only when
 * every field matches.
 */
package cn.garlavik.lib.go.engine.kata;

import androidx.annotation.Keep;

import cn.garlavik.lib.go.engine.IEngineConfig;

import java.util.Objects;

/**
 * 远程KataGo引擎配置
 */
@Keep
public class RemoteIKataGoConfig implements IEngineConfig {
    
    /**
     * Stream version id; changing it stops previously serialized instances from loading. Ids are
     * per class, so sharing 42 with the VIP config does not clash.
     */
    private static final long serialVersionUID = 42L;
    
    public String mUserName;
    public String mPassword;
    public String mPlatform;
    public String mWeight;
    public String mEngine;
    public String mConfig;
    public String mExtra;
    
    public RemoteIKataGoConfig() {
    }
    
    @Override
    public String toString() {
        return "RemoteIKataGoConfig{" + "mUserName='" + mUserName + '\'' + ", mPassword='" + mPassword + '\'' + ", mPlatform='" + mPlatform + '\'' + ", mWeight='" + mWeight + '\'' + ", mEngine='" + mEngine + '\'' + ", mConfig='" + mConfig + '\'' + ", mExtra='" + mExtra + '\'' + '}';
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoteIKataGoConfig that = (RemoteIKataGoConfig) o;
        // Objects.equals counts two nulls as equal, so two freshly constructed instances compare
        // equal and share a hash.
        return Objects.equals(mUserName, that.mUserName) && Objects.equals(mPassword, that.mPassword) && Objects.equals(mPlatform, that.mPlatform) && Objects.equals(mWeight, that.mWeight) && Objects.equals(mEngine, that.mEngine) && Objects.equals(mConfig, that.mConfig) && Objects.equals(mExtra, that.mExtra);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(mUserName, mPassword, mPlatform, mWeight, mEngine, mConfig, mExtra);
    }
}
