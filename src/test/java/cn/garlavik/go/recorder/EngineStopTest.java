/*
 * Brings up the record-only screen with a chosen engine setting, waits for the state line to read
 * ready, then kills the gnugo process running under the test JVM. It then checks that the line
 * turns to stopped and that turning analysis on is refused with a toast. openScreen resets the
 * shared preferences and SDK state and must run before killEngineAndCheck, which also shuts the
 * analysis thread down and destroys the screen. In the local case the test first waits for the
 * analysis thread to report stopped, then wires a gnugo process into the client by hand.
 */
package cn.garlavik.go.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.analysis.AnalysisThread;
import app.core.PreferenceUtil;
import app.gtp.ProcessWatcher;
import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.SharedFlowHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import engine.LocalKataGoClient;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The engine (iKataGo, KataVIP, the local one) dies under the main screen: the state line and the analysis switch follow. */
@RunWith(RobolectricTestRunner.class)
public class EngineStopTest {
    /**
     * Polls the condition up to 500 times. Each round advances the main looper by 20 ms of fake
     * time and sleeps 20 ms of real time so background threads can progress. That gives about 10 s
     * of real time before the final assert fails.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ActivityController<RecordOnlyActivity> openScreen(int customEngine) {
        // Clearing first keeps settings from an earlier screen in the same run, such as the
        // previous engine choice, from leaking in.
        PreferenceUtil.preferences.edit().clear().commit();
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(RuntimeEnvironment.getApplication());
        SharedFlowHolder.counter.setValue(0);
        PreferenceUtil.putInt(1, "KEY_PLAY_MODE");
        PreferenceUtil.putInt(customEngine, "KEY_CUSTOM_ENGINE");
        PreferenceUtil.putString("KEY_KATAVIP_ACCESS_KEY", "ABC123");
        PreferenceUtil.putString("KEY_IKATAGO_PLATFORM", "test");
        PreferenceUtil.putBoolean("KEY_PRELOAD_REMOTE_PROMPT", false);
        // setup() takes the activity through create, start and resume, so the preferences above
        // must be in place before this call.
        return Robolectric.buildActivity(RecordOnlyActivity.class).setup();
    }

    private static void killEngineAndCheck(ActivityController<RecordOnlyActivity> controller) throws InterruptedException {
        RecordOnlyActivity screen = controller.get();
        TextView state = screen.findViewById(R.id.engine_state);
        waitUntil(() -> "Engine: ready".equals(state.getText().toString()));

        // Every descendant process of the test JVM whose command contains gnugo is destroyed,
        // whatever the custom engine setting is.
        ProcessHandle.current().descendants()
                .filter(p -> p.info().command().orElse("").contains("gnugo"))
                .forEach(ProcessHandle::destroy);
        waitUntil(() -> "Engine: stopped".equals(state.getText().toString()));
        // With the engine stopped, asking for analysis must show the toast and leave analysis off.
        screen.getEngine().toggleAnalyse(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The engine has stopped", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getEngine().engineState.recordingState.isAnalysisRunning());
        // The analysis thread is shut down before the activity is destroyed, so it does not run on
        // into the next iteration or test.
        screen.getEngine().engineState.recordingState.engine.shutdown();
        controller.destroy();
    }

    @Test(timeout = 60000)
    public void aDeadEngineShowsStoppedAndAnalysisIsRefused() throws InterruptedException {
        // Each setting gets a fresh screen, since openScreen clears the preferences and
        // killEngineAndCheck destroys the previous one.
        for (int customEngine : new int[]{3, 2}) {
            killEngineAndCheck(openScreen(customEngine));
        }
    }

    @Test(timeout = 60000)
    public void aDeadLocalProcessShowsStoppedAndAnalysisIsRefused() throws Exception {
        ActivityController<RecordOnlyActivity> controller = openScreen(1);
        AnalysisThread thread = controller.get().getEngine().engineState.recordingState.engine;
        // With setting 1 the analysis thread reports stopped before any process is given, and the
        // test waits for that before taking over the client.
        waitUntil(() -> thread.stopped);
        // the binary's name is hidden: the client is handed a running process and marked started as execute does
        LocalKataGoClient client = (LocalKataGoClient) thread.engine;
        // Uses /usr/games/gnugo when it is executable, otherwise relies on gnugo being found on
        // the PATH.
        String path = new File("/usr/games/gnugo").canExecute() ? "/usr/games/gnugo" : "gnugo";
        client.process = new ProcessBuilder(path, "--mode", "gtp").start();
        // The client and thread flags are set to running and ready values so that
        // updateEngineState can report the engine ready.
        client.idle = false;
        client.disconnected = false;
        thread.stopped = false;
        thread.engineReady = true;
        // A ProcessWatcher over the client runs on its own thread, started only after the process
        // and flags are in place.
        client.watcherThread = new Thread(new ProcessWatcher(client));
        client.watcherThread.start();
        controller.get().updateEngineState();
        killEngineAndCheck(controller);
    }
}
