/*
 * Exercises the record-only screen's shared parts. Without a stored licence, the start and account
 * entries open the activation dialog. The options menu items start the tutorial, about and invite
 * screens, and the language items switch the locale and restart the screen. Each test gets a fresh
 * screen from open(), after preferences are cleared and the SDKs started, and close() shuts that
 * screen's analysis thread and resets the locale. The licence check answers off the main thread,
 * so its tests poll for the dialog.
 */
package cn.garlavik.go.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.core.PreferenceUtil;
import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.SharedFlowHolder;
import app.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/** What the main screens share: the start button behind the licence check, the menu and its language items. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built anew before each test; close() reaches the analysis thread through it.
     */
    private RecordOnlyActivity screen;

    @Before
    public void open() {
        // Cleared so settings left by another test are not seen here.
        PreferenceUtil.preferences.edit().clear().commit();
        // the main screen comes after the privacy consent, which starts the SDKs
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(RuntimeEnvironment.getApplication());
        // The counter starts at zero, which the start-button test checks is still zero afterwards.
        SharedFlowHolder.counter.setValue(0);
        screen = Robolectric.buildActivity(RecordOnlyActivity.class).setup().get();
        // Lets half a second of posted main-thread work run before any test touches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @After
    public void close() {
        screen.getEngine().engineState.recordingState.engine.shutdown();
        // Resets the locale the language test switches, so later tests still see the English
        // strings they compare against.
        AppUtils.resetLocale(screen);
    }

    @Test
    public void startButtonRunsTheLicenceCheckWhichRefusesWithoutAKey() {
        TextView record = screen.findViewById(R.id.record);
        assertEquals("Start recording", record.getText().toString());
        record.performClick();
        // the licence is read off the main thread
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // no licence is stored: the check shows the welcome (activation) dialog and nothing starts
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.input_to_activate) != null);
        // Nothing started: the screen is not recording, the counter is still zero and the button
        // still offers to start.
        assertFalse(screen.isRecording);
        assertEquals(0, (int) SharedFlowHolder.counter.getValue());
        assertEquals("Start recording", record.getText().toString());
    }

    @Test
    public void accountEntryWithoutAKeyRunsTheLicenceCheckToo() throws InterruptedException {
        screen.findViewById(R.id.account).performClick();
        // Same polling as for the start button, since the check behind the account entry also
        // answers off the main thread.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The activation input marks the dialog as the licence check's welcome dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.input_to_activate) != null);
        assertFalse(screen.isRecording);
    }

    @Test
    public void menuOpensTheTutorialAndTheAboutPage() {
        // Selecting the item directly is expected to start MarkdownActivity with the tutorial's
        // title and markdown content as extras.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.tutorial));
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarkdownActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("Tutorial", tutorial.getStringExtra("KEY_TITLE"));
        assertTrue(tutorial.getStringExtra("KEY_CONTENT").startsWith("# How to record a game"));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        // getNextStartedActivity hands out started intents in order, so this one belongs to the
        // about item.
        assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensTheInviteDialog() {
        // A PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so the item's
        // title can be read back.
        Menu menu = new PopupMenu(screen, screen.findViewById(R.id.record)).getMenu();
        screen.onCreateOptionsMenu(menu);
        assertEquals("Invite friends", menu.findItem(R.id.invite).getTitle().toString());
        // Choosing invite opens a dialog holding an invite code field rather than a new screen.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.invite));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.invite_code) != null);
    }

    @Test
    public void languageItemSwitchesTheLocaleAndRestartsTheScreen() {
        // Selecting Japanese changes the screen's configuration locale, starts the screen again
        // and finishes this one.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.ja));
        assertEquals(Locale.JAPANESE.getLanguage(), screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordOnlyActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // the same language again changes nothing
        RecordOnlyActivity again = Robolectric.buildActivity(RecordOnlyActivity.class, restart).setup().get();
        // The restarted screen, built from the restart intent, already has Japanese, so choosing
        // it again does not finish it.
        again.onOptionsItemSelected(new RoboMenuItem(R.id.ja));
        assertFalse(again.isFinishing());
        // close() only shuts the first screen's thread, so this second screen's thread is shut
        // here.
        again.getEngine().engineState.recordingState.engine.shutdown();
    }
}
