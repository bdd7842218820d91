/*
 * Holds the app's storage paths as lazy values. Each path's initializer runs when its value is
 * first requested, so folder creation and the deletion of day-old logs happen then rather than
 * when the class loads.
 */
package app.recorder;

import app.util.AppUtils;
import kotlin.Lazy;

public final class StoragePaths {

    public static final Lazy publicDirectory = AppUtils.createLazy(PublicDirInit.INSTANCE);

    public static final Lazy documentsDirectory = AppUtils.createLazy(DocumentsDirInit.INSTANCE);

    public static final Lazy externalFilesDirectory = AppUtils.createLazy(ExternalFilesDirLookup.INSTANCE);

    public static final Lazy logDirectory = AppUtils.createLazy(LogDirCleaner.INSTANCE);

    public static final Lazy logArchivePath = AppUtils.createLazy(LogArchivePathProvider.INSTANCE);

    /**
     * The value is cast to String without further checks.
     */
    public static String getDocumentsDirectory() {
        return (String) documentsDirectory.getValue();
    }

    /**
     * The first call runs LogDirCleaner, which deletes log entries at least a day old before the
     * path is returned.
     */
    public static String getLogDirectory() {
        return (String) logDirectory.getValue();
    }
}
