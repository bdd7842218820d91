/*
 * Receives the WeChat user profile through Gson using the SerializedName keys. No getters exist,
 * so toString is the only member that reads the stored values.
 */
package cn.garlavik.aq.go.recorder.manager.wechat;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 微信用户信息
 */
public final class WechatUserInfo implements Serializable {

    @SerializedName("openid")
    private String openid;

    @SerializedName("nickname")
    private String nickname;

    /**
     * Kept as the raw integer from the reply, with no mapping to a gender value; 0 when absent.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("headimgurl")
    private String headimgurl;

    /**
     * Left null, not empty, when the reply has no privilege key.
     */
    @SerializedName("privilege")
    private List<String> privilege;

    @SerializedName("unionid")
    private String unionid;

    @SerializedName("language")
    private String language;

    @Override
    public String toString() {
        // Prints every field in declaration order, including the list through its own toString.
        return "WechatUserInfo(openid=" + openid +
                ", nickname=" + nickname +
                ", sex=" + sex +
                ", province=" + province +
                ", city=" + city +
                ", country=" + country +
                ", headimgurl=" + headimgurl +
                ", privilege=" + privilege +
                ", unionid=" + unionid +
                ", language=" + language + ")";
    }
}
