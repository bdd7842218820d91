/*
 * Cloud record for an activation key (CDK) on the Bmob backend, holding the key string, its
 * expiry, and the phone number and device fingerprint tied to it. The accessors store and return
 * values unchanged. The expiry is kept as a plain string, so this class does no date parsing or
 * comparison.
 */
package cn.garlavik.aq.go.recorder.manager;

import cn.bmob.v3.BmobObject;

/**
 * CDK数据对象
 */
public final class RecorderProKey extends BmobObject {

    private final static long serialVersionUID = 42L;

    public static final Companion Companion = new Companion();

    /**
     * CDK
     */
    private String cdkey;

    /**
     * 过期时间
     */
    private String expiry;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 设备指纹
     */
    private String deviceFingerprint;

    public String getCdkey() {
        return cdkey;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getPhone() {
        return phone;
    }

    public void setCdkey(String cdkey) {
        this.cdkey = cdkey;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public static final class Companion {
    }
}
