/*
 * Drives the splash's scene chooser. choose() checks a radio button, presses enter and returns the
 * next started intent, and the tests then read KEY_SCENE back from preferences. With the camera
 * granted, each scene's activity starts and the splash stays. Without it, the permission request
 * starts instead, yet the choice is still stored.
 */
package cn.garlavik.go.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import app.core.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash's scene chooser: each scene opens from it, the choice is stored as KEY_SCENE. */
@RunWith(RobolectricTestRunner.class)
public class SceneChooserTest {
    private SplashActivity splash;

    @Before
    public void open() {
        // Cleared so KEY_SCENE starts absent, and the -1 default would reveal a missing write.
        PreferenceUtil.preferences.edit().clear().commit();
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets 300 ms of posted splash work run before the chooser is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Intent choose(int scene) {
        ((RadioGroup) splash.findViewById(R.id.scene)).check(scene);
        splash.findViewById(R.id.enter).performClick();
        // Runs the click's posted work before looking for a started activity; each call consumes
        // one started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void eachSceneOpensOnceTheCameraIsAllowedAndItsChoiceIsStored() {
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PlayWithAIActivity.class.getName(), choose(R.id.play_with_ai).getComponent().getClassName());
        // Values seen: play with AI stores 1, third party 2, record only 0; -1 would mean nothing
        // was written.
        assertEquals(1, PreferenceUtil.prefs.getInt("KEY_SCENE", -1));
        assertEquals(PlayOnThirdPartyActivity.class.getName(), choose(R.id.play_on_third_party).getComponent().getClassName());
        assertEquals(2, PreferenceUtil.prefs.getInt("KEY_SCENE", -1));
        assertEquals(RecordOnlyActivity.class.getName(), choose(R.id.record_only).getComponent().getClassName());
        assertEquals(0, PreferenceUtil.prefs.getInt("KEY_SCENE", -1));
        // the chooser stays beneath the scene
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withoutTheCameraOnlyThePermissionIsAskedButTheChoiceIsStored() {
        // the system's permission prompt, and no scene
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", choose(R.id.play_with_ai).getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The choice is written even though the permission has not been granted.
        assertEquals(1, PreferenceUtil.prefs.getInt("KEY_SCENE", -1));
    }
}
