/*
 * Starts the app's SDKs from a context: UMeng logging, remote config, analytics and crash
 * reporting, then the Bmob backend, then app-wide lifecycle hooks and text-to-speech.
 * Remote-config settings, defaults and the fetch listener are all set before UMConfigure.init
 * runs. Hooks that need an Application are added only when the context is one; any other context
 * still gets SDK setup and TTS init.
 */
package app.recorder.ui;

import android.app.Application;
import android.content.Context;

import app.analytics.AnalyticsLifecycleCallbacks;
import security.AppGlobals;
import app.core.AppInfoKt;
import app.lifecycle.AppActivityCallbacks;
import app.lifecycle.AppComponentCallbacks;
import app.lifecycle.AppLifecycle;
import app.storage.RemoteConfigListener;
import app.ui.TtsSpeaker;
import app.util.AppUtils;
import camera.CrashCallback;
import cn.bmob.v3.Bmob;
import cn.garlavik.go.recorder.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

public final class AppSdkInitializer {
    public static void initSdks(Context context) {
        // A null context throws here, before any SDK is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        UMConfigure.setLogEnabled(false);
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        UMRemoteConfig.getInstance().setDefaults(R.xml.cloud_config_params);
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new RemoteConfigListener());
        UMConfigure.init(context, "", AppInfoKt.getChannelName(), 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        UMCrash.registerUMCrashCallback(new CrashCallback(5));
        // The domain reset runs before Bmob.initialize, so it is in place when initialization
        // starts.
        Bmob.resetDomain(AppGlobals.decode(""));
        Bmob.initialize(context, AppGlobals.decode(""));
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(AnalyticsLifecycleCallbacks.instance);
        }
        // Both Application blocks test the same condition, so with an Activity or other context
        // none of these hooks are registered.
        if (context instanceof Application) {
            Application application = (Application) context;
            AppUtils.application = application;
            application.registerComponentCallbacks(new AppComponentCallbacks());
            AppLifecycle.init(application);
            application.registerActivityLifecycleCallbacks(new AppActivityCallbacks());
        }
        kotlin.Lazy ttsLazy = TtsSpeaker.ttsLazy;
        TtsSpeaker.getTts().init();
    }
}
