/*
 * Accepts names ending in ".sgf" in any letter case; Locale.ROOT keeps lower-casing the same
 * whatever the device language.
 */
package app.recorder.ui;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class SgfFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        Locale locale = Locale.ROOT;
        String lowerCaseName = name.toLowerCase(locale);
        return lowerCaseName.endsWith(".sgf");
    }
}
