/*
 * Serializable holder of four public string settings for a remote engine, all null until assigned;
 * equals and hashCode both span all four fields, which keeps them consistent for use as map keys
 * or in sets.
 */
package cn.garlavik.lib.go.engine.kata;

import androidx.annotation.Keep;

import cn.garlavik.lib.go.engine.IEngineConfig;

import java.util.Objects;

/**
 * 远程VIP版KataGo引擎配置
 */
@Keep
public class RemoteKataVIPConfig implements IEngineConfig {
    
    /**
     * Stream version id; changing it stops previously serialized instances from loading.
     */
    private static final long serialVersionUID = 42L;
    
    public String mPort;
    public String mDevice;
    public String mSecret;
    public String mAccessKey;
    
    public RemoteKataVIPConfig() {
    }
    
    @Override
    public String toString() {
        return "RemoteKataVIPConfig{" + "mPort='" + mPort + '\'' + ", mDevice='" + mDevice + '\'' + ", mSecret='" + mSecret + '\'' + ", mAccessKey='" + mAccessKey + '\'' + '}';
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoteKataVIPConfig that = (RemoteKataVIPConfig) o;
        // Null-aware comparison: a field that is null on both sides counts as a match.
        return Objects.equals(mPort, that.mPort) && Objects.equals(mDevice, that.mDevice) && Objects.equals(mSecret, that.mSecret) && Objects.equals(mAccessKey, that.mAccessKey);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(mPort, mDevice, mSecret, mAccessKey);
    }
}
