/*
 * Prepares request payloads and reads responses for the server API. Both builders add production,
 * device, version and OS fields to the caller's map and serialize it to JSON. buildParams then
 * encodes the JSON, and buildSignedParams passes it with a timestamp to the native ii.
 * parseResponse decrypts a reply's data field with a password, and rsaEncrypt encrypts a string
 * with the embedded RSA public key and returns Base64.
 */
package app.recorder.ui;

import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Base64;

import cn.garlavik.aq.go.recorder.util.response.ResultResponse;
import app.core.AppInfoKt;
import app.core.DeviceInfo;
import json.JsonUtils;
import kotlin.Lazy;
import kotlin.text.Charsets;
import security.AppGlobals;
import app.util.AppUtils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RequestCrypto {

    /**
     * PublicKeyLoader produces the value when it is first read, and rsaEncrypt is its reader here.
     */
    public static final Lazy publicKey = AppUtils.createLazy(PublicKeyLoader.instance);

    public static String serverTimestamp() {
        // elapsedRealtime is milliseconds since boot. Adding bootTimeOffset and multiplying by
        // 1000 gives the result, e.g. 2000 ms elapsed with offset 0 yields "2000000".
        return String.valueOf((SystemClock.elapsedRealtime() + BootTimeHolder.bootTimeOffset) * 1000);
    }

    public static String buildParams(ArrayMap mapParams) {
        // put overwrites, so these four keys replace any caller values of the same name, and the
        // caller's map itself is changed.
        mapParams.put("production", "manuals");
        mapParams.put("deviceId", DeviceInfo.getDeviceKey());
        mapParams.put("versionCode", String.valueOf(AppInfoKt.getVersionCode()));
        mapParams.put("osVersion", DeviceInfo.getOsVersion());
        String paramString = JsonUtils.INSTANCE.toJson(mapParams);
        return AppGlobals.encode(paramString);
    }

    public static String buildSignedParams(ArrayMap params, String serverTimestamp) {
        params.put("production", "manuals");
        params.put("deviceId", DeviceInfo.getDeviceKey());
        params.put("versionCode", String.valueOf(AppInfoKt.getVersionCode()));
        params.put("osVersion", DeviceInfo.getOsVersion());
        String paramString = JsonUtils.INSTANCE.toJson(params);
        // Empty JSON yields "" without calling ii.
        return paramString.length() > 0 ? AppGlobals.nativeCrypto().ii(paramString, serverTimestamp) : "";
    }

    public static ResultResponse parseResponse(String data, String password) {
        try {
            ResultResponse resultResponse = (ResultResponse) JsonUtils.INSTANCE.fromJson(ResultResponse.class,
                    data);
            if (resultResponse != null) {
                // A missing or empty data field becomes "", and only non-empty data goes through
                // lI with the password.
                String responseData = resultResponse.getData();
                String empty = "";
                if (responseData == null) {
                    responseData = "";
                }
                resultResponse.setData(responseData.length() > 0
                        ? AppGlobals.nativeCrypto().lI(responseData, password) : empty);
            }
            return resultResponse;
        } catch (Exception unused) {
            // Any parse or decryption failure returns null, as does a reply that parses to null.
            unused.printStackTrace();
            return null;
        }
    }

    public static String rsaEncrypt(String password) {
        byte[] bytes = password.getBytes(Charsets.UTF_8);
        String b64Key = (String) publicKey.getValue();
        // 去掉 PEM 的首尾标记行
        StringBuilder cleanKey = new StringBuilder();
        for (String line : b64Key.split("\n")) {
            if (!line.startsWith("-")) {
                cleanKey.append(line);
                cleanKey.append('\n');
            }
        }
        byte[] keyBytes = cleanKey.toString().getBytes();
        // Flag 0 is Base64.DEFAULT, which skips the newlines kept between key lines.
        byte[] derKey = Base64.decode(keyBytes, 0);
        RSAPublicKey rsaKey = null;
        // If the key text decodes to nothing or is not a valid X.509 key, rsaKey stays null and
        // cipher.init below throws, so the method returns "".
        if (derKey.length != 0) {
            try {
                rsaKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(derKey));
            } catch (Exception e) {
            }
        }
        String encryptedBase64;
        try {
            if (bytes.length == 0) {
                throw new IllegalArgumentException("plain SecretKey is empty");
            }
            // Mode 1 is ENCRYPT_MODE. PKCS#1 padding limits input to the key size minus 11 bytes,
            // and longer input throws and also ends as "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(1, rsaKey);
            byte[] encrypted = cipher.doFinal(bytes);
            encryptedBase64 = Base64.encodeToString(encrypted, 0);
        } catch (Exception unused2) {
            encryptedBase64 = "";
        }
        return encryptedBase64;
    }
}
