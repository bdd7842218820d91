/*
 * Application class that does SDK setup only in the app's main process, which it detects by
 * comparing the process name with the package name. attachBaseContext runs first: it wraps the
 * context for locale and publishes the static instance that InstanceHolder returns. onCreate then
 * always pre-initialises UMConfigure in the main process. It runs the full SDK initialisation only
 * once the stored privacy-agreement flag is true. The process name comes from ProcessNameProvider:
 * the platform API on newer systems, and reflection on ActivityThread otherwise, with the package
 * name as fallback.
 */
package cn.garlavik.go.recorder;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

import app.core.AppInfoKt;
import app.core.PreferenceUtil;
import app.recorder.ui.AppSdkInitializer;
import app.util.AppUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AhQApplication extends Application {
    /**
     * Stays null until attachBaseContext, which the platform calls before onCreate.
     */
    public static AhQApplication instance;
    /**
     * Holds the result of ProcessNameProvider, read by getValue in onCreate.
     */
    public final kotlin.Lazy processName = AppUtils.createLazy(new ProcessNameProvider());

    @Override
    public final void onCreate() {
        super.onCreate();
        // A secondary process such as "pkg:remote" differs from "pkg", so it skips all SDK setup.
        if (Intrinsics.areEqual((String) this.processName.getValue(), getPackageName())) {
            UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", AppInfoKt.getChannelName());
            // The flag defaults to false, so a fresh install gets only the pre-init until
            // agreement is stored.
            if (PreferenceUtil.getBoolean("KEY_AGREE_PRIVACY", false)) {
                AppSdkInitializer.initSdks(this);
            }
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "context");
        super.attachBaseContext(AppUtils.wrapLocaleContext(base));
        // Published here so that InstanceHolder works from onCreate onward.
        instance = this;
    }

    public static final class InstanceHolder {
        public static AhQApplication getInstance() {
            AhQApplication ahQApplication = AhQApplication.instance;
            if (ahQApplication != null) {
                return ahQApplication;
            }
            // Reading the instance before attachBaseContext has run ends in this
            // uninitialized-property exception.
            Intrinsics.throwUninitializedPropertyAccessException("gContext");
            throw null;
        }
    }

    final class ProcessNameProvider extends Lambda implements Function0 {
        ProcessNameProvider() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Context context = AhQApplication.this;
            String name;
            // API 28 is the first level where Application.getProcessName exists.
            if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
            } else {
                // The fallback stays if the class or method is missing, the call fails, or the
                // result is not a String.
                name = context.getPackageName();
                // Older platforms expose the process name only through ActivityThread
                try {
                    // The false argument loads the class without running its static initialisers.
                    Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                    Method declaredMethod;
                    if (activityThread != null) {
                        declaredMethod = activityThread.getDeclaredMethod("currentProcessName");
                    } else {
                        declaredMethod = null;
                    }
                    if (declaredMethod != null) {
                        declaredMethod.setAccessible(true);
                        // currentProcessName is static, hence the null receiver.
                        Object result = declaredMethod.invoke(null);
                        if (result instanceof String) {
                            name = (String) result;
                        }
                    }
                } catch (Throwable e) {
                    // Any reflection failure is only logged, and the package name is returned.
                    e.printStackTrace();
                }
            }
            return name;
        }
    }
}
