// Stand-in for the Bmob SDK's install helper (io.github.bmob:android-sdk, not served): the folder
// update packages would be downloaded to.
package cn.bmob.v3.util;

import cn.bmob.v3.Bmob;

import java.io.File;

public final class InstallUtil {
    private InstallUtil() {
    }

    public static String getAppDir() {
        return new File(Bmob.storeDir(), "update").getPath();
    }
}
