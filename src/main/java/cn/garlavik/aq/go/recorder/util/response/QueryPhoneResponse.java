/*
 * Single-field reply carrying the phone number bound to the account, empty until Gson supplies it.
 */
package cn.garlavik.aq.go.recorder.util.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定手机号信息
 */
public final class QueryPhoneResponse implements Serializable {

    @SerializedName("phone")
    private String phone = "";

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "QueryPhoneResponse(phone='" + phone + "')";
    }
}
