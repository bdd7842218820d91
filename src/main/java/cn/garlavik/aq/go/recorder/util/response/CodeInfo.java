/*
 * Redemption code record mapped by Gson, including the code, its day count, device fingerprint,
 * status and activation time. isActive decides validity from status, day count and the parsed
 * activation time, with getters for code, day count and device.
 */
package cn.garlavik.aq.go.recorder.util.response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

/**
 * 兑换码信息
 */
public final class CodeInfo implements Serializable {

    @SerializedName("code")
    private String code = "";

    /**
     * Mapped from the "expiry" key despite the field name; it counts days, and 0 means no limit.
     */
    @SerializedName("expiry")
    private int times = -1;

    @SerializedName("device_fingerprint")
    private String deviceId = "";

    @SerializedName("status")
    private int status;

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("extra")
    private String extra = "";

    @SerializedName("active_time")
    private String activeTime = "";

    @SerializedName("open_id")
    private String openid;

    @SerializedName("userid")
    private String userid;

    public boolean isActive() {
        try {
            // Any status other than 0 makes the code inactive, whatever the dates say.
            if (status == 0) {
                if (times == 0) {
                    return true;
                }
                // The activation time must match this pattern exactly for the day arithmetic below
                // to run.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date endDate = format.parse(activeTime);
                long active = endDate != null ? endDate.getTime() : 0;
                // The 86400000L literal is a long, so the product is computed in long and cannot
                // overflow int; for times 30 the window is 2,592,000,000 ms after activeTime.
                return active + times * 86400000L > System.currentTimeMillis();
            }
            return false;
        } catch (Exception e) {
            // An activation time that cannot be parsed counts as active.
            return true;
        }
    }

    public String getCode() {
        return code;
    }

    public int getTimes() {
        return times;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "CodeInfo(code='" + code + "', times=" + times + ", deviceId='" + deviceId + "', status=" + status + ", phone='" + phone + "', extra='" + extra + "', activeTime='" + activeTime + "', openid=" + openid + ", userid=" + userid + ")";
    }
}
