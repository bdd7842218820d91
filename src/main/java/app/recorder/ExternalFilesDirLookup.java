/*
 * Lazy initializer for the app-specific external files folder named AQRecorder. It deletes files
 * whose names start with "log" and end with ".zip" once they are at least a day old. It then makes
 * sure the folder exists and returns its path. If the platform gives no folder, it returns null.
 */
package app.recorder;

import cn.garlavik.go.recorder.AhQApplication;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ExternalFilesDirLookup extends Lambda<String> implements Function0<String> {

    public static final ExternalFilesDirLookup INSTANCE = new ExternalFilesDirLookup(0);

    public ExternalFilesDirLookup(int arity) {
        super(arity);
    }

    @Override
    public final String invoke() {
        String dirString;
        File file = AhQApplication.InstanceHolder.getInstance().getExternalFilesDir("AQRecorder");
        // getExternalFilesDir can return null when shared storage is unavailable. In that case
        // nothing is cleaned and null is returned.
        if (file != null && (dirString = file.toString()) != null) {
            File dir = new File(dirString);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    // Drop log archives older than one day
                    for (File f : files) {
                        String fName = f.getName();
                        Intrinsics.checkNotNull(fName);
                        // Matching is case-sensitive because ignoreCase is false, so a file named
                        // LOG_1.ZIP is kept.
                        if (StringsKt.startsWith(fName, "log", false) && StringsKt.endsWith(fName, ".zip", false)) {
                            long lastModified = f.lastModified();
                            long nowTime = System.currentTimeMillis();
                            // 86400000 ms is 24 hours, so an archive modified 25 hours ago is
                            // deleted and one modified 23 hours ago stays.
                            if (nowTime - lastModified >= 86400000) {
                                f.delete();
                            }
                        }
                    }
                }
            }
            dir.mkdirs();
            return dirString;
        }
        return null;
    }
}
