// Stand-in for the Bmob cloud SDK (io.github.bmob:android-sdk, not served): a small working local
// replacement. Objects are kept in JSON files under the app's files dir (bmob/<table>.json),
// one file a table, the table named after the object's class as Bmob names it.
package cn.bmob.v3;

import android.content.Context;

import java.io.File;

public final class Bmob {
    private static Context context;

    private Bmob() {
    }

    /** The key names the cloud application; the local store has none to check. */
    public static void initialize(Context ctx, String applicationKey) {
        context = ctx.getApplicationContext();
    }

    public static void resetDomain(String domain) {
    }

    /** The folder of the tables, or null before initialize. */
    public static File storeDir() {
        return context == null ? null : new File(context.getFilesDir(), "bmob");
    }
}
