/*
 * Gson fills this reply to an automatic activation with an activation code, a day count and a
 * date. getExpiryText turns the day count and date into the text shown for the expiry.
 */
package cn.garlavik.aq.go.recorder.util.response;

import cn.garlavik.go.recorder.R;

import java.io.Serializable;

import app.core.AndroidUtilsKt;

import com.google.gson.annotations.SerializedName;

/**
 * 自动激活信息
 */
public final class AutoActivateResponse implements Serializable {

    @SerializedName("activeCode")
    private String activeCode = "";

    /**
     * -1 marks a value the JSON never supplied, and 0 is the unlimited case read by getExpiryText.
     */
    @SerializedName("times")
    private int times = -1;

    @SerializedName("date")
    private String date = "";

    public String getActiveCode() {
        return activeCode;
    }

    public String getExpiryText() {
        // times 0 gives the localized forever string, and any other value, the default -1
        // included, gives the date text, which may be empty.
        return times == 0 ? AndroidUtilsKt.getString(R.string.forever) : date;
    }

    @Override
    public String toString() {
        return "AutoActivateResponse(activeCode='" + activeCode + "', times=" + times + ", date='" + date + "')";
    }
}
