/*
 * Drives RecordOnlyActivity's settings dialog and the speech settings dialog through their views.
 * It checks what reaches PreferenceUtil, AppStorage, the game record, the board view and the
 * engine. open clears the preferences, accepts the privacy agreement, initializes the SDKs and
 * starts the activity, then waits until the engine created from stored settings exists and is not
 * ready; close shuts that engine down. Spinner selections go through ShadowSpinnerSelection so
 * their listeners fire as they would on a device. waitUntil advances the main looper's clock in
 * steps while background work runs.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.PreferenceUtil;
import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.SharedFlowHolder;
import app.storage.AppStorage;
import cn.garlavik.aq.go.recorder.util.widget.GroupButtonView;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.RecordOnlyActivity;
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig;
import engine.RemoteKataVipClient;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The settings dialog: each setting saved and read back, the game and the engine following them; the speech settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsDialogTest.ShadowSpinnerSelection.class)
public class SettingsDialogTest {
    /**
     * Robolectric's spinner tells its listener of a selection at once, with no item view; a real
     * spinner tells it when it is laid out, with the item's view. This keeps the real behaviour.
     */
    @Implements(AbsSpinner.class)
    public static class ShadowSpinnerSelection extends ShadowAbsSpinner {
        /**
         * The spinner this shadow is attached to.
         */
        @RealObject
        AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            reflector(SpinnerReflector.class, spinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    private RecordOnlyActivity screen;

    /**
     * Polls up to 750 times. Each round moves the main looper's clock 20 ms and sleeps 20 ms so
     * background threads can progress, giving about 15 s in all. The test fails if done is still
     * false at the end.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void open() throws InterruptedException {
        // commit writes synchronously, so the preferences are cleared before the activity starts
        // reading them.
        PreferenceUtil.preferences.edit().clear().commit();
        // Marks the privacy agreement as accepted before the activity opens.
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(RuntimeEnvironment.getApplication());
        // The shared counter is static, so it is reset here to keep a value from an earlier test
        // from carrying over.
        SharedFlowHolder.counter.setValue(0);
        screen = Robolectric.buildActivity(RecordOnlyActivity.class).setup().get();
        // the stored settings start the local engine, whose library is not here: it fails
        waitUntil(() -> screen.getEngine().engineState.recordingState.engine.engine != null
                && !screen.getEngine().engineState.recordingState.engine.isReady());
    }

    @After
    public void close() {
        // Shuts down the engine left by the activity after each test.
        screen.getEngine().engineState.recordingState.engine.shutdown();
    }

    /**
     * Clicks the settings button and returns the alert dialog it opens.
     */
    private AlertDialog openSettings() {
        screen.findViewById(R.id.settings).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The timeout bounds the engine waits below.
     */
    @Test(timeout = 60000)
    public void settingsAreSavedAndReadBackAndTheChosenEngineStarts() throws InterruptedException {
        AlertDialog dialog = openSettings();
        GroupButtonView size = dialog.findViewById(R.id.board_size);
        // With cleared preferences, the dialog shows 19 lines and a komi of 7.5.
        assertEquals("19", size.getCheckedRadioButtonTag());
        assertEquals("7.5", ((EditText) dialog.findViewById(R.id.komi)).getText().toString());

        // Board size goes to 13, and the rule spinner below goes to its second entry. The looper
        // then runs so the rule listener has fired before the other fields change.
        size.checkByTag("13");
        ((Spinner) dialog.findViewById(R.id.rule)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.komi)).setText("6.5");
        ((EditText) dialog.findViewById(R.id.black_name)).setText("Ann");
        ((EditText) dialog.findViewById(R.id.white_name)).setText("Bo");
        ((Spinner) dialog.findViewById(R.id.mode)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.engine)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.katavip_access_key_edit)).setText("katavip.exe -k ABC123");
        ((SwitchButton) dialog.findViewById(R.id.sparring_mode)).setChecked(true);
        // Runs the pending spinner callbacks before OK is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        // saved
        assertEquals(13, AppStorage.getBoardSize());
        // Rule position 1 is saved as "japanese".
        assertEquals("japanese", PreferenceUtil.getString("KEY_RULE"));
        assertEquals(1, AppStorage.getAiMode());
        // The engine spinner's position is stored unchanged.
        assertEquals(2, PreferenceUtil.preferences.getInt("KEY_CUSTOM_ENGINE", -1));
        // Only the part after -k is kept from the entered command line "katavip.exe -k ABC123".
        assertEquals("ABC123", PreferenceUtil.getString("KEY_KATAVIP_ACCESS_KEY"));
        assertTrue(PreferenceUtil.getBoolean("KEY_SPARRING_MODE", false));
        // the game and the board follow them
        assertEquals(13, screen.getEngine().engineState.level);
        assertEquals("13", screen.getEngine().getRecord().getProperty("SZ"));
        assertEquals("japanese", screen.getEngine().getRecord().getRulesetName());
        assertEquals(6.5f, screen.getEngine().getRecord().getKomi(), 0f);
        assertEquals("Ann", screen.getEngine().getRecord().getProperty("PB"));
        assertEquals(13, screen.getBoardPanel().boardView.getBoardSize());
        // the chosen engine (KataVIP, the engine stand-in) starts
        waitUntil(() -> screen.getEngine().engineState.recordingState.engine.engineReady);
        // Engine position 2 starts a RemoteKataVipClient whose config holds the saved key.
        RemoteKataVipClient engine = (RemoteKataVipClient) screen.getEngine().engineState.recordingState.engine.engine;
        assertEquals("ABC123", engine.config.mAccessKey);
        // The status view shows the engine as ready.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.engine_state)).getText().toString().equals("Engine: ready"));

        // read back when the dialog opens again
        dialog = openSettings();
        assertEquals("13", ((GroupButtonView) dialog.findViewById(R.id.board_size)).getCheckedRadioButtonTag());
        // The saved "japanese" rule comes back as spinner position 1.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.rule)).getSelectedItemPosition());
        assertEquals("6.5", ((EditText) dialog.findViewById(R.id.komi)).getText().toString());
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.engine)).getSelectedItemPosition());
        assertEquals("ABC123", ((EditText) dialog.findViewById(R.id.katavip_access_key_edit)).getText().toString());
        assertEquals("Bo", ((EditText) dialog.findViewById(R.id.white_name)).getText().toString());
        assertTrue(((SwitchButton) dialog.findViewById(R.id.sparring_mode)).isChecked());
    }

    @Test
    public void speechSettingsAreSavedWhenConfirmed() {
        // Counts calls of the callback given to showSpeechSettings.
        int[] saved = {0};
        SpeechSettingsDialog.showSpeechSettings(screen, () -> {
            saved[0]++;
            return kotlin.Unit.INSTANCE;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SwitchButton sound = dialog.findViewById(R.id.stone_recognized_sound);
        // With cleared preferences, the stone sound is on.
        assertTrue(sound.isChecked());
        sound.setChecked(false);
        ((SwitchButton) dialog.findViewById(R.id.speech_repeat)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.coords_style_spinner)).setSelection(2);
        // Runs the coordinate-style spinner's listener so the help text follows the selection of
        // style 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.coords_style_x_of_y_help), ((TextView) dialog.findViewById(R.id.coords_style_help)).getText().toString());
        SeekBar volume = dialog.findViewById(R.id.volume_bar);
        // The volume bar has a positive maximum.
        assertTrue(volume.getMax() > 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming calls the callback once and saves the sound as muted, repeat as on and
        // coordinate style 2, then closes the dialog.
        assertEquals(1, saved[0]);
        assertTrue(AppStorage.isStoneSoundMuted());
        assertTrue(PreferenceUtil.getBoolean("KEY_SPEECH_REPEAT", false));
        assertEquals(2, PreferenceUtil.preferences.getInt("KEY_SPEECH_COORDS_STYLE", 1));
        assertFalse(dialog.isShowing());
    }
}
