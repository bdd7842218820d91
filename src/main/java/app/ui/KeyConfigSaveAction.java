/*
 * Callback that receives a newly loaded config list, installs it as the app-wide AppConfigHelper
 * configs, caches it to a file, and then either shows the update dialog or continues. The list is
 * serialized in memory with Java object serialization and copied to KEY_CONFIGS in the external
 * cache directory. After that it applies the same NEED_UPDATE gate as UpdateCheckAction, so onDone
 * runs only when no update is required.
 */
package app.ui;

import app.core.FileUtils;
import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.AhQApplication;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class KeyConfigSaveAction extends Lambda implements Function1 {

    public final BaseActivity $activity;
    public final Function0<Unit> $onDone;

    public KeyConfigSaveAction(BaseActivity baseActivity, Function0<Unit> startEngineAction) {
        super(1);
        this.$activity = baseActivity;
        this.$onDone = startEngineAction;
    }

    @Override
    public final Object invoke(Object obj) {
        List it = (List) obj;

        BaseActivity activity = this.$activity;
        Function0<Unit> onDone = this.$onDone;

        Intrinsics.checkNotNullParameter(it, "it");
        AppConfigHelper.enabled = true;
        ArrayList configs = AppConfigHelper.configs;
        // Clearing and refilling keeps the same shared list object, so code already holding
        // AppConfigHelper.configs sees the new entries.
        configs.clear();
        configs.addAll(it);

        AhQApplication instance = AhQApplication.instance;
        File cacheDir = AhQApplication.InstanceHolder.getInstance().getExternalCacheDir();
        File file = new File(cacheDir, "KEY_CONFIGS");

        // Serialize the configs in memory, then cache them in the file
        byte[] buffer = null;
        ObjectOutputStream objectOut = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            objectOut = new ObjectOutputStream(out);
            // The whole list is written as one object, so every element must be Serializable;
            // otherwise writeObject throws into the catch below.
            objectOut.writeObject(configs);
            buffer = out.toByteArray();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            // Close failures are swallowed unless they are runtime exceptions, which propagate out
            // of invoke.
            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (RuntimeException exception) {
                    throw exception;
                } catch (Exception exception) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (RuntimeException exception) {
                    throw exception;
                } catch (Exception exception) {
                }
            }
        }
        FileUtils.copyStream(file, new ByteArrayInputStream(buffer));

        Object value = AppConfigHelper.findConfigValue("NEED_UPDATE");
        // Only the exact string true shows the update dialog, and in that case onDone is not
        // called.
        if (Intrinsics.areEqual(value, "true")) {
            AppConfigHelper.showUpdateDialog(activity);
        } else {
            onDone.invoke();
        }

        return Unit.INSTANCE;
    }
}
