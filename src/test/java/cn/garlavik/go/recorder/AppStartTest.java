/*
 * Runs the app's start on Robolectric: SplashActivity, the PrivacyDialog on a first run, and the
 * Intent the splash starts for RecordOnlyActivity. Consent is stored under "KEY_AGREE_PRIVACY"
 * through PreferenceUtil, and the preferences are cleared before each test so that every test
 * begins as a first run. started advances the main looper, grants the camera, taps enter and
 * returns the next started activity, or null if none was started. The first test then builds the
 * record-only screen from that intent and checks its tabs.
 */
package cn.garlavik.go.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.core.PreferenceUtil;
import app.core.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: the splash, the privacy dialog of a first run, then the scene chooser's record-only screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void firstRun() {
        // the preferences object outlives each test's application
        PreferenceUtil.preferences.edit().clear().commit();
    }

    private static Intent started(SplashActivity splash) {
        // This advances the main looper clock by 300 ms, so the splash's queued work runs before
        // enter is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the scene chooser, record only chosen, opens the scene once the camera is allowed
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        splash.findViewById(R.id.enter).performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksForConsentThenOpensTheRecordOnlyScreenWithItsThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Before consent is given, tapping enter starts nothing.
        assertNull(started(splash));

        dialog.findViewById(R.id.agree).performClick();
        Intent main = started(splash);
        assertEquals(RecordOnlyActivity.class.getName(), main.getComponent().getClassName());
        // The splash does not finish when it starts the record-only screen.
        assertFalse(splash.isFinishing());
        assertTrue(PreferenceUtil.getBoolean("KEY_AGREE_PRIVACY", false));

        RecordOnlyActivity screen = Robolectric.buildActivity(RecordOnlyActivity.class, main).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Board", tabs.getTabAt(0).getText().toString());
        assertEquals("Camera", tabs.getTabAt(1).getText().toString());
        assertEquals("SGF", tabs.getTabAt(2).getText().toString());
        // it opens on the camera
        assertEquals(1, ((ViewPager2) screen.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() {
        // With consent already stored, no dialog is shown and enter goes straight on.
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(RecordOnlyActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Deny finishes the splash, and tapping enter afterwards starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.deny).performClick();
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
    }
}
