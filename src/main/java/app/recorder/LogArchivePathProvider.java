/*
 * Builds a log archive path in the external files folder from "log_", the current time in
 * milliseconds and ".zip". Because it is used as a lazy value, the time is fixed at first use.
 */
package app.recorder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LogArchivePathProvider extends Lambda<String> implements Function0<String> {

    public static final LogArchivePathProvider INSTANCE = new LogArchivePathProvider(0);

    public LogArchivePathProvider(int arity) {
        super(arity);
    }

    @Override
    public final String invoke() {
        return ((String) StoragePaths.externalFilesDirectory.getValue()) + "/log_" + System.currentTimeMillis() + ".zip";
    }
}
