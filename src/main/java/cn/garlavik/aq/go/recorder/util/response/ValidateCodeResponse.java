/*
 * Reply to a code validation, mapped by Gson. It carries the day count, device id, phone, extra
 * text, date, invite counters and user identifiers. getExpiryText follows the same forever-or-date
 * rule as the activation replies.
 */
package cn.garlavik.aq.go.recorder.util.response;

import cn.garlavik.go.recorder.R;

import java.io.Serializable;

import app.core.AndroidUtilsKt;

import com.google.gson.annotations.SerializedName;

public final class ValidateCodeResponse implements Serializable {

    @SerializedName("times")
    private int times = -1;

    /**
     * Keyed "deviceId" here, unlike the device_fingerprint key used for the same idea in CodeInfo.
     */
    @SerializedName("deviceId")
    private String deviceId = "";

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("extra")
    private String extra = "";

    @SerializedName("date")
    private String date = "";

    @SerializedName("invited")
    private int invited;

    @SerializedName("award")
    private int award;

    /**
     * userId and openId have no initializer, so they are null when the JSON lacks them.
     */
    @SerializedName("userid")
    private String userId;

    @SerializedName("openid")
    private String openId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpiryText() {
        // times 0 yields the forever string; the default -1 or any positive count yields date.
        return times == 0 ? AndroidUtilsKt.getString(R.string.forever) : date;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "ValidateCodeResponse(times=" + times + ", deviceId='" + deviceId + "', phone='" + phone + "', extra='" + extra + "', date='" + date + "', invited=" + invited + ", award=" + award + ", userId=" + userId + ", openId=" + openId + ')';
    }
}
