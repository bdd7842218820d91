/*
 * Lazy initializer for an AQRecorder folder inside the shared Documents directory. It builds the
 * path, creates the folder and any missing parents, and returns the path without a trailing slash.
 */
package app.recorder;

import android.os.Environment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DocumentsDirInit extends Lambda<String> implements Function0<String> {

    public static final DocumentsDirInit INSTANCE = new DocumentsDirInit(0);

    public DocumentsDirInit(int arity) {
        super(arity);
    }

    @Override
    public final String invoke() {
        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath() + "/AQRecorder";
        // The result of mkdirs is ignored, so the path is returned whether or not the folder could
        // be created.
        new File(documentsPath).mkdirs();
        return documentsPath;
    }
}
