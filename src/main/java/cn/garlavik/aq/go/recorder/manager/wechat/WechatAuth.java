/*
 * Holds the WeChat authorization JSON reply that Gson fills through the SerializedName keys.
 * Callers read only the access token, its lifetime, the refresh token and the openid through
 * getters, while scope, unionid and the error fields are filled in but never read here.
 */
package cn.garlavik.aq.go.recorder.manager.wechat;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 微信授权信息
 */
public final class WechatAuth implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    /**
     * Lifetime of the access token as the reply states it; stays 0 when the key is missing.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("openid")
    private String openid;

    @SerializedName("scope")
    private String scope;

    @SerializedName("unionid")
    private String unionid;

    /**
     * Error fields sit beside the token fields, so one class can take both a success reply and an
     * error reply.
     */
    @SerializedName("errcode")
    private int errcode;

    @SerializedName("errmsg")
    private String errmsg;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
