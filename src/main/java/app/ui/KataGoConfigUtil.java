/*
 * Builds the local engine configuration from the stored board size and weight-path preferences,
 * and sets up the engine tip row on a settings screen. For board size 19 it uses the accelerated
 * weight path, falling back to a device-dependent default. Any other size uses the original weight
 * path with a fixed fallback. setupTips picks the tip text and click action from the engine type
 * and two remote config flags.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.storage.AppStorage;
import app.core.AndroidUtilsKt;
import app.core.PreferenceUtil;
import app.core.ViewUtilsKt;
import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;
import com.umeng.cconfig.UMRemoteConfig;
import kotlin.jvm.internal.Intrinsics;

public final class KataGoConfigUtil {

    public static LocalKataGoConfig createKataGoConfig() {
        LocalKataGoConfig config;
        if (AppStorage.getBoardSize() == 19) {
            config = new LocalKataGoConfig();
            String path = PreferenceUtil.getString("KEY_LOCAL_ACCELERATE_WEIGHT_PATH_2");
            // An empty stored path means none was chosen, so the default for this device is used.
            if (path.length() == 0) {
                path = getDefaultWeightPath();
            }
            config.mWeight = path;
            config.mPDA = AppStorage.getPda();
            config.mAccelerate = true;
        } else {
            config = new LocalKataGoConfig();
            String path2 = PreferenceUtil.getString("KEY_LOCAL_ORIGINAL_WEIGHT_PATH_2");
            // Same empty-string fallback, with Constants.weightD7To9Path as the default;
            // mAccelerate is not set on this branch.
            if (path2.length() == 0) {
                path2 = Constants.weightD7To9Path;
            }
            config.mWeight = path2;
            config.mPDA = AppStorage.getPda();
        }
        return config;
    }

    public static String getDefaultWeightPath() {
        return AppConfigHelper.isHighEndDevice() ? Constants.weightD10QcomPath : Constants.weightD10Path;
    }

    public static void setupTips(RelativeLayout layout, TextView textView, BaseActivity activity, int engineType) {
        RelativeLayout layout2 = layout;
        int engineType2 = engineType;

        Intrinsics.checkNotNull(layout2);
        // 0 is View.VISIBLE and 8 is View.GONE, so the layout shows only for engine type 0.
        layout2.setVisibility(engineType2 == 0 ? 0 : 8);

        boolean enabled = AppConfigHelper.enabled;
        // A tip is hidden only when its flag is exactly the string false; any other value keeps it
        // on. Type 0 gets the first tip, type 2 gets the second, and every other type gets none.
        if (!Intrinsics.areEqual(UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_ZHIZI"), "false") && engineType2 == 0) {
            textView.setText(AndroidUtilsKt.getString(R.string.tips_ikatago_zhizi));
            textView.setVisibility(View.VISIBLE);
            ViewUtilsKt.setThrottledClickListener(textView, new ZhizigoLaunchAction(activity));
        } else if (!Intrinsics.areEqual(UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_AI_GALAXY"), "false") && engineType2 == 2) {
            textView.setText(AndroidUtilsKt.getString(R.string.tips_ikatago));
            textView.setVisibility(View.VISIBLE);
            ViewUtilsKt.setThrottledClickListener(textView, new WechatOpenAction(activity));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
