/*
 * Gson fills this invite reply with the user's invite code, how many were invited and the award
 * earned, all read through getters.
 */
package cn.garlavik.aq.go.recorder.util.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请码信息
 */
public final class InviteCodeResponse implements Serializable {

    @SerializedName("invite_code")
    private String inviteCode = "";

    /**
     * Both counters default to 0 when the reply omits them.
     */
    @SerializedName("invited")
    private int invited;

    @SerializedName("award")
    private int award;

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInvited() {
        return invited;
    }

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return "InviteCodeResponse(inviteCode='" + inviteCode + "', invited=" + invited + ", award=" + award + ")";
    }
}
