/*
 * Generic reply holding a code string and a data string, both empty after construction until Gson
 * or setData replaces them.
 */
package cn.garlavik.aq.go.recorder.util.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class ResultResponse implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /**
     * The only mutator, so data can be rewritten after parsing while code stays as received.
     */
    public void setData(String str) {
        data = str;
    }

    /**
     * Initialising both fields to empty means a reply missing either key yields "" rather than
     * null.
     */
    public ResultResponse() {
        code = "";
        data = "";
    }

    @Override
    public String toString() {
        return "ResultResponse(code='" + code + "', data='" + data + "')";
    }
}
