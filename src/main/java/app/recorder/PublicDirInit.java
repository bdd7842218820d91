package app.recorder;

import android.os.Environment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PublicDirInit extends Lambda<String> implements Function0<String> {

    public static final PublicDirInit INSTANCE = new PublicDirInit(0);

    public PublicDirInit(int arity) {
        super(arity);
    }

    @Override
    public final String invoke() {
        // Uses the root of shared external storage. The path is returned whether or not mkdirs
        // succeeds.
        String publicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AQRecorder/";
        new File(publicPath).mkdirs();
        return publicPath;
    }
}
