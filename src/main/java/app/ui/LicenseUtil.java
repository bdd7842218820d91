/*
 * Stores and reads the activation license. The license is an encoded, pipe-separated record of
 * platform, Android ID, code and expiry date, kept in a LICENSE file in the app's internal files
 * directory. readLicense decodes and splits it, and getCdkey and isValid pick fields 2 and 3,
 * treating a missing file or too few fields as empty. saveLicense also copies the plain code to
 * four backup files, which ActivationDialogAction reads back to prefill its input.
 */
package app.ui;

import app.storage.AppStorage;
import app.core.DeviceInfo;
import app.core.PermissionUtilsKt;
import app.recorder.StoragePaths;
import cn.garlavik.go.recorder.AhQApplication;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import security.AppGlobals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LicenseUtil {

    public static boolean isValid() {
        List license = readLicense();
        // The expiry is the fourth field, so a record with fewer than four fields counts as
        // expired.
        String expiry = license.size() < 4 ? "" : (String) license.get(3);

        if (expiry.length() == 0) {
            return false;
        }

        try {
            long time = System.currentTimeMillis();
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(expiry);
            if (parsed != null) {
                time = parsed.getTime();
            }
            Calendar calendar = Calendar.getInstance();
            // Fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the
            // cutoff is today's midnight. An expiry of today parses to that same midnight and is
            // still valid; an expiry of yesterday is a day earlier and fails.
            calendar.set(11, 0);
            calendar.set(13, 0);
            calendar.set(12, 0);
            calendar.set(14, 0);
            if (time < calendar.getTimeInMillis()) {
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean hasValidCdkey() {
        String cdkey = getCdkey();
        // Only the length is checked, so any 16-character third field passes.
        return cdkey.length() == 16;
    }

    public static String getCdkey() {
        List license = readLicense();
        // Example: a record that splits into three fields returns its third here, while isValid
        // still reports false for it.
        if (license.size() < 3) {
            return "";
        }
        return (String) license.get(2);
    }

    public static void saveLicense(String cdkey, String expiry) {
        Intrinsics.checkNotNullParameter(cdkey, "cdkey");
        Intrinsics.checkNotNullParameter(expiry, "expiry");

        AhQApplication instance = AhQApplication.instance;
        File filesDir = AhQApplication.InstanceHolder.getInstance().getFilesDir();
        File licenseFile = new File(filesDir, "LICENSE");
        StringBuilder sb = new StringBuilder();
        String platform = DeviceInfo.getPlatform();
        sb.append(platform);
        sb.append("|");
        String androidId = DeviceInfo.getAndroidId();
        sb.append(androidId);
        sb.append("|");
        sb.append(cdkey);
        sb.append("|");
        sb.append(expiry);
        // The internal record is written before the backups, so a failure while writing backups
        // still leaves the license saved.
        AppStorage.writeText(licenseFile, AppGlobals.encode(sb.toString()));

        // The backups hold only the code in plain text, under two names each in the public and
        // documents directories.
        if (PermissionUtilsKt.isStorageGranted(AhQApplication.InstanceHolder.getInstance())) {
            try {
                String publicDir = (String) StoragePaths.publicDirectory.getValue();
                AppStorage.writeText(new File(publicDir, "CDKEY.txt"), cdkey);
                String publicDir2 = (String) StoragePaths.publicDirectory.getValue();
                AppStorage.writeText(new File(publicDir2, "激活码备份.txt"), cdkey);
                String docsDir = StoragePaths.getDocumentsDirectory();
                AppStorage.writeText(new File(docsDir, "CDKEY.txt"), cdkey);
                String docsDir2 = StoragePaths.getDocumentsDirectory();
                AppStorage.writeText(new File(docsDir2, "激活码备份.txt"), cdkey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteLicense() {
        AhQApplication instance = AhQApplication.instance;
        File filesDir = AhQApplication.InstanceHolder.getInstance().getFilesDir();
        File file = new File(filesDir, "LICENSE");
        // Only the internal record is removed; the backup files keep the code, so the activation
        // dialog can still prefill it.
        file.delete();
    }

    public static List readLicense() {
        AhQApplication instance = AhQApplication.instance;
        File filesDir = AhQApplication.InstanceHolder.getInstance().getFilesDir();
        File licenseFile = new File(filesDir, "LICENSE");

        if (licenseFile.exists() && licenseFile.isFile()) {
            String encoded = AppStorage.readText(licenseFile);
            String decoded = AppGlobals.decode(encoded);
            // Kotlin split keeps empty fields, so a record ending in a separator yields an empty
            // last element, which the callers treat as missing.
            return StringsKt.split(decoded, new String[]{"|"}, false, 0);
        }
        return new ArrayList();
    }
}
