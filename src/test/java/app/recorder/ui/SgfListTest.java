/*
 * Exercises SgfListFragment against real files in the documents directory: games are written with
 * set modification times, the fragment is attached to a small host activity, and the tests poll
 * the main looper until the list's background file work has posted its rows. The first test walks
 * the row actions of open, share, player edit and delete, checking the intent wrapped in each
 * started intent, the file rewritten on disk and the list refreshed. The second runs the full
 * RecordOnlyActivity after consent with a recording held in preferences, and checks that the list
 * ends with three distinct entries and that a plain-text file shows as an empty game.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceUtil;
import app.recorder.StoragePaths;
import app.sgf.SgfGame;
import app.parser.SgfParser;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.RecordOnlyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The SGF tab: the saved games listed newest first, once each, opened and shared through other apps, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SgfListTest {
    /**
     * Small activity for hosting fragments: it applies the app theme before super.onCreate and
     * gives its content the view_pager id so fragments can be added to that container.
     */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.view_pager);
            setContentView(content);
        }
    }

    /** Lets the list's file work (on the IO threads) come back to the main thread. */
    private static void idle() throws InterruptedException {
        // Twenty rounds of advancing the looper 50 ms and sleeping 10 ms let background threads
        // post their results and the looper run them; one call covers about a second of looper
        // time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Polls until the row count matches, for up to 300 rounds of idle(); it returns quietly on
     * timeout, leaving the assertions that follow to report the failure.
     */
    private static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 300 && list.getChildCount() != rows; i++) {
            idle();
        }
    }

    /**
     * Writes the text as UTF-8 under the documents directory, creating it if needed, and sets the
     * modification time that decides the newest-first order.
     */
    private static File save(String name, String sgf, long modified) throws Exception {
        File dir = new File(StoragePaths.getDocumentsDirectory());
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), sgf.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
        }
        return out;
    }

    /**
     * Finds a row by its shown name, the file name without .sgf, and fails the test if no laid-out
     * row has it.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.file_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void savedGamesAreListedOpenedSharedRenamedAndDeleted() throws Exception {
        // The two games differ in rule, komi and players so each row's fields can be told apart;
        // the later time puts newer first.
        File older = save("older.sgf", "(;GM[1]SZ[19]KM[7.5]RU[Chinese]PB[Ann]PW[Bo];B[pd];W[dp])", 1_000_000L);
        File newer = save("newer.sgf", "(;GM[1]SZ[19]KM[6.5]RU[Japanese]PB[Cy]PW[Di];B[dd])", 2_000_000L);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SgfListFragment fragment = new SgfListFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.view_pager, fragment).commitNow();
        RecyclerView list = fragment.listView;
        waitFor(list, 2);
        assertEquals(List.of("newer", "older"), names(list));
        View first = row(list, "newer");
        assertEquals("Japanese", ((TextView) first.findViewById(R.id.rule)).getText().toString());
        assertEquals("6.5", ((TextView) first.findViewById(R.id.komi)).getText().toString());
        assertEquals("Cy", ((TextView) first.findViewById(R.id.black_name)).getText().toString());

        // open and share go to another app through the FileProvider
        first.findViewById(R.id.open).performClick();
        // The started intent carries the real one in EXTRA_INTENT; the content scheme shows the
        // file is handed over as a provider URI, not a file path.
        Intent open = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/x-go-sgf", open.getType());
        assertEquals("content", open.getData().getScheme());
        row(list, "older").findViewById(R.id.share).performClick();
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("older.sgf"));

        // rename the players of a game
        row(list, "older").findViewById(R.id.edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.black_name)).setText("Eve");
        ((EditText) edit.findViewById(R.id.white_name)).setText("Fay");
        // Confirming rewrites the file's PB and PW properties; idle() lets that write and the row
        // refresh finish before the file is parsed again.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        SgfGame renamed = new SgfParser(new String(Files.readAllBytes(older.toPath()), StandardCharsets.UTF_8)).game;
        assertEquals("Eve", renamed.getProperty("PB"));
        assertEquals("Fay", renamed.getProperty("PW"));
        assertEquals("Eve", ((TextView) row(list, "older").findViewById(R.id.black_name)).getText().toString());

        // delete asks first; only OK deletes
        row(list, "newer").findViewById(R.id.delete).performClick();
        // The delete confirmation is an AppCompat dialog, unlike the edit dialog, so it is fetched
        // through ShadowDialog; the file is gone only after OK and once the list is down to one
        // row.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(list, 1);
        assertFalse(newer.exists());
        assertEquals(List.of("older"), names(list));
    }

    @Test
    public void aRecoveredRecordingIsListedOnceAndATextFileShowsAsAnEmptyGame() throws Exception {
        // Consent is stored and the SDKs started before the activity is built; the SGF put under
        // the recording key is the recovered game, which with kept and notes on disk should bring
        // the list to three entries, none repeated.
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(RuntimeEnvironment.getApplication());
        save("kept.sgf", "(;GM[1]SZ[19]PB[Ann];B[pd])", 1_000_000L);
        // A day in the future makes notes the newest file; its text is not SGF, so its row shows
        // no black name and 7.5 for komi.
        save("notes.sgf", "only some notes", System.currentTimeMillis() + 86_400_000L);
        PreferenceUtil.putString("KEY_RECORDING_SGF", "(;GM[1]SZ[19]PB[Gil];B[dd])");
        ActivityController<RecordOnlyActivity> controller = Robolectric.buildActivity(RecordOnlyActivity.class).setup();
        RecordOnlyActivity screen = controller.get();
        try {
            // Page 2 of the pager is the SGF list; it is selected, then the loop waits until the
            // data source holds at least three items.
            SgfListFragment fragment = (SgfListFragment) screen.getPages().get(2);
            screen.getViewPager().setCurrentItem(2, false);
            for (int i = 0; i < 300 && fragment.dataSource.size() < 3; i++) {
                idle();
            }
            // One more idle after reaching three gives a late duplicate time to arrive, so the
            // size and distinct-count checks can catch it.
            idle();
            assertEquals(3, fragment.dataSource.size());
            assertEquals(3, new HashSet<Object>(fragment.dataSource.items).size());
            View notes = row(fragment.listView, "notes");
            assertEquals("", ((TextView) notes.findViewById(R.id.black_name)).getText().toString());
            assertEquals("7.5", ((TextView) notes.findViewById(R.id.komi)).getText().toString());
        } finally {
            // The engine is shut down, the activity destroyed and the documents directory emptied
            // so these files do not carry into other tests.
            screen.getEngine().engineState.recordingState.engine.shutdown();
            controller.destroy();
            for (File file : new File(StoragePaths.getDocumentsDirectory()).listFiles()) {
                file.delete();
            }
        }
    }
}
