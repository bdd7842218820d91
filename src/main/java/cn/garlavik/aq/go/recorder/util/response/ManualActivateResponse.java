/*
 * Manual activation reply mapped by Gson, reduced to a day count and a date. getExpiryText renders
 * them as the expiry text.
 */
package cn.garlavik.aq.go.recorder.util.response;

import cn.garlavik.go.recorder.R;

import java.io.Serializable;

import app.core.AndroidUtilsKt;

import com.google.gson.annotations.SerializedName;

/**
 * 手动激活信息
 */
public final class ManualActivateResponse implements Serializable {

    @SerializedName("times")
    private int times = -1;

    @SerializedName("date")
    private String date = "";

    public String getExpiryText() {
        // The same rule as the other activation replies: 0 gives the forever string, anything else
        // the date, possibly empty.
        return times == 0 ? AndroidUtilsKt.getString(R.string.forever) : date;
    }

    @Override
    public String toString() {
        return "ManualActivateResponse(times=" + times + ", date='" + date + "')";
    }
}
