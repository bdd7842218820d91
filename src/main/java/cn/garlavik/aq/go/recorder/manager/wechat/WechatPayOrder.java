/*
 * Carries the order fields that Gson maps from a WeChat Pay reply: trade number, app id, merchant
 * id, nonce and prepay id. Each field is exposed read-only through a getter, and none is set after
 * Gson fills the object.
 */
package cn.garlavik.aq.go.recorder.manager.wechat;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付订单信息
 */
public final class WechatPayOrder implements Serializable {

    @SerializedName("trade_no")
    private String tradeNo;

    @SerializedName("appid")
    private String appId;

    @SerializedName("mch_id")
    private String mchId;

    @SerializedName("nonce_str")
    private String nonceStr;

    @SerializedName("prepay_id")
    private String prepayId;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so any field the JSON left out prints as "null".
        return "WechatPayOrder(tradeNo=" + tradeNo +
                ", appId=" + appId +
                ", mchId=" + mchId +
                ", nonceStr=" + nonceStr +
                ", prepayId=" + prepayId + ")";
    }
}
