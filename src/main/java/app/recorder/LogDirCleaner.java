/*
 * Lazy initializer for the "log" subfolder of the external files folder. On first use it deletes
 * each entry that is at least a day old, makes sure the folder exists and returns the path with a
 * trailing slash.
 */
package app.recorder;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LogDirCleaner extends Lambda<String> implements Function0<String> {

    public static final LogDirCleaner INSTANCE = new LogDirCleaner(0);

    public LogDirCleaner(int arity) {
        super(arity);
    }

    @Override
    public final String invoke() {
        String logPath = (String) StoragePaths.externalFilesDirectory.getValue() + "/log/";
        File logDir = new File(logPath);
        if (logDir.exists() && logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            if (files != null) {
                // Drop log files older than one day
                for (File f : files) {
                    long lastModified = f.lastModified();
                    long nowTime = System.currentTimeMillis();
                    // An entry modified 86,400,000 ms (24 hours) ago or earlier is deleted, while
                    // one modified 23 hours ago stays.
                    if (nowTime - lastModified >= 86400000) {
                        // The result of delete is not checked, so an entry that cannot be removed
                        // is left in place.
                        f.delete();
                    }
                }
            }
        }
        // mkdirs runs even when the folder already exists, so the returned path points at an
        // existing folder whenever creation succeeds.
        logDir.mkdirs();
        return logPath;
    }
}
