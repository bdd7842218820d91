/*
 * Holds one sign-in result (platform code, user id, access and refresh tokens, and an expiry
 * instant) and renders it as a single bracketed line of text.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AuthToken {

    public int platform;
    public String id;
    public String accessToken;

    /**
     * Defaults to an empty string, so toString prints nothing here when no refresh token was set;
     * id and accessToken have no default and print as null.
     */
    public String refreshToken = "";

    /**
     * Milliseconds since the epoch, because toString passes it straight to Date.
     */
    public long expiresAt;

    @Override
    public String toString() {
        String platformName;
        // Codes 1, 2 and 3 map to fixed names; any other code, including the default 0, yields an
        // empty name.
        switch (platform) {
            case 1:
                platformName = "Weibo";
                break;
            case 2:
                platformName = "Wechat";
                break;
            case 3:
                platformName = "QQ";
                break;
            default:
                platformName = "";
                break;
        }

        String id = this.id;
        String accessToken = this.accessToken;
        String refreshToken = this.refreshToken;
        long expiresAt = this.expiresAt;
        // No time zone is set on the formatter, so the instant is rendered in the device's default
        // zone.
        String format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA).format(new Date(expiresAt));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        StringBuilder builder = new StringBuilder("[from=");
        builder.append(platformName);
        builder.append(", id=");
        builder.append(id);
        builder.append(", accessToken=");
        builder.append(accessToken);
        builder.append(", refreshToken=");
        builder.append(refreshToken);
        builder.append(", expiresIn=");
        builder.append(format);
        builder.append("]");
        return builder.toString();
    }
}
