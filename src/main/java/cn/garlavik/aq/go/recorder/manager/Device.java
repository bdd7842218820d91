/*
 * Holds one device record for the Bmob cloud backend: app name, client version, phone number,
 * hardware fingerprint, activation code, an environment-check result, a state code, and signature
 * and integrity strings. The accessors store and return values unchanged with no validation, so
 * null strings and any int are accepted.
 */
package cn.garlavik.aq.go.recorder.manager;

import cn.bmob.v3.BmobObject;

public final class Device extends BmobObject {

    /**
     * The state codes are 0, 1 and 7, which are not consecutive, and setState does not check that
     * a value is one of them.
     */
    public final static int STATE_E = 0;

    public final static int STATE_B = 1;

    public final static int STATE_C = 7;

    /**
     * The D_ constants are distinct powers of two from 1 to 1024, so each occupies one bit and
     * several can share one int without overlap. For example, D_S | D_D is 10, and masking 10 with
     * D_D gives 8.
     */
    public final static int D_R = 1;

    public final static int D_S = 2;

    public final static int D_X = 4;

    public final static int D_D = 8;

    public final static int D_A = 16;

    public final static int D_P = 32;

    public final static int D_E = 64;

    public final static int D_L = 128;

    public final static int D_C = 256;

    public final static int D_O = 512;

    public final static int D_V = 1024;

    /**
     * Fixed serialization id; changing it makes previously serialized Device instances fail to
     * deserialize.
     */
    private final static long serialVersionUID = 42L;

    public static final Companion Companion = new Companion();

    /**
     * 应用类型，默认值manuals
     */
    private String app = "manuals";

    /**
     * 手机号
     */
    private String phoneNumber;

    /**
     * 设备指纹
     */
    private String hardware;

    /**
     * 客户端版本号
     */
    private String appVersion;

    /**
     * 激活码，CDK
     */
    private String activationCode;

    /**
     * 客户端环境检查结果
     */
    private int dangerous;

    private String signature;

    private int state;

    private String integrity;

    public String getActivationCode() {
        return activationCode;
    }

    public String getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Reads 0 until set, since int fields default to zero.
     */
    public int getDangerous() {
        return dangerous;
    }

    public String getHardware() {
        return hardware;
    }

    public String getIntegrity() {
        return integrity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSignature() {
        return signature;
    }

    public int getState() {
        return state;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDangerous(int dangerous) {
        this.dangerous = dangerous;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static final class Companion {
    }
}
