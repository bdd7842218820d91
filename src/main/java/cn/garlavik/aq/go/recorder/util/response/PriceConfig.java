/*
 * Describes one purchasable plan that Gson maps from the price configuration: id, display name,
 * expiry and fee. It is read-only through getters.
 */
package cn.garlavik.aq.go.recorder.util.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 价格配置信息
 */
public final class PriceConfig implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Expiry and fee come as integers with no unit conversion in this class; both are 0 when
     * absent.
     */
    @SerializedName("expiry")
    private int expiry;

    @SerializedName("fee")
    private int fee;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getExpiry() {
        return expiry;
    }

    public int getFee() {
        return fee;
    }

    @Override
    public String toString() {
        return "PriceConfig(id=" + id + ", name=" + name + ", expiry=" + expiry + ", fee=" + fee + ')';
    }
}
