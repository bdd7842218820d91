/*
 * Start-button handler on the splash screen that maps the checked scene radio button to a stored
 * KEY_SCENE value and a matching launch action, then requests camera permission with that action.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.RadioGroup;

import app.core.PermissionUtilsKt;
import app.core.PreferenceUtil;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SceneSelectListener implements View.OnClickListener {
    public final RadioGroup sceneGroup;
    public final SplashActivity activity;

    public SceneSelectListener(RadioGroup sceneGroup, SplashActivity activity) {
        this.sceneGroup = sceneGroup;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SplashActivity activity = this.activity;
        int checkedId = this.sceneGroup.getCheckedRadioButtonId();
        Function0<Unit> action;
        // Mapping: play_with_ai stores 1 and record_only stores 0. Anything else, including no
        // checked button (-1), stores 2 and launches third-party play.
        if (checkedId != R.id.play_with_ai) {
            if (checkedId != R.id.record_only) {
                PreferenceUtil.putInt(2, "KEY_SCENE");
                action = new LaunchPlayOnThirdPartyAction(activity);
            } else {
                PreferenceUtil.putInt(0, "KEY_SCENE");
                action = new StartRecordOnlyAction(activity);
            }
        } else {
            PreferenceUtil.putInt(1, "KEY_SCENE");
            action = new LaunchPlayWithAIAction(activity);
        }

        // The scene is saved before the permission request, so it persists whatever the request's
        // outcome; requestCameraPermission decides when the action runs.
        PermissionUtilsKt.requestCameraPermission(activity, action);
    }
}
