/*
 * Runs the two remote engine clients against a GTP engine whose name the tests expect to be "GNU
 * Go". One test starts RemoteKataGoClient directly and plays GTP commands on a 9 by 9 board.
 * Another starts RemoteKataVipClient through an AnalysisThread and waits for onEngineReady. The
 * third kills the gnugo child processes to end a session, then expects failing replies and exactly
 * one exit report. After each test the thread is shut down before the engine is reset.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.analysis.AnalysisListener;
import app.analysis.AnalysisThread;
import app.gtp.GtpCommand;
import app.gtp.GtpEngine;
import app.listener.ExitListener;
import app.recorder.ui.BaseActivity;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote clients against the stand-in engine (GNU Go behind ikatagosdk). */
@RunWith(RobolectricTestRunner.class)
public class EngineClientsTest {
    /**
     * An empty subclass that Robolectric builds as the activity an ExitListener needs;
     * LocalKataGoClientTest builds it too.
     */
    public static final class TestActivity extends BaseActivity {
    }

    /**
     * Set only by tests that create an engine or a thread, so stopEngine skips whichever one is
     * still null.
     */
    private GtpEngine engine;
    private AnalysisThread thread;

    @After
    public void stopEngine() {
        if (thread != null) {
            thread.shutdown();
        }
        if (engine != null) {
            engine.reset();
        }
    }

    private static RemoteIKataGoConfig remoteConfig() {
        RemoteIKataGoConfig config = new RemoteIKataGoConfig();
        config.mPlatform = "test";
        config.mUserName = "user";
        config.mPassword = "secret";
        return config;
    }

    @Test(timeout = 20000)
    public void remoteClientConnectsAndAnswersGtp() {
        engine = new RemoteKataGoClient(remoteConfig(), null);
        // A value of 0 from execute is the successful start every test here expects.
        assertEquals(0, engine.execute().value);
        // The name is read from engineName only after updateName has run.
        engine.updateName();
        assertEquals("GNU Go", engine.engineName);
        // On the 9 by 9 board set here, E5 is the centre point.
        assertTrue(GtpEngine.isSuccessResponse(engine.send(GtpCommand.boardSizeCmd.withArgs("9"))));
        assertTrue(GtpEngine.isSuccessResponse(engine.send(GtpCommand.clearBoardCmd.withArgs())));
        assertTrue(GtpEngine.isSuccessResponse(engine.send(GtpCommand.komiCmd.withArgs("7.5"))));
        assertTrue(GtpEngine.isSuccessResponse(engine.send(GtpCommand.playCmd.withArgs("B", "E5"))));
        // A raw command returns the whole reply: "=" for success, then a space and the result,
        // here black's only stone.
        assertEquals("= E5", engine.send("list_stones black"));
        // A "?" reply: the point is taken.
        assertFalse(GtpEngine.isSuccessResponse(engine.send(GtpCommand.playCmd.withArgs("W", "E5"))));
        assertTrue(GtpEngine.isSuccessResponse(engine.send(GtpCommand.undoCmd.withArgs())));
        // After the undo black has no stones, so the result after "= " is empty.
        assertEquals("= ", engine.send("list_stones black"));
    }

    @Test(timeout = 20000)
    public void kataVipEngineStartsThroughTheAnalysisThread() throws Exception {
        RemoteKataVIPConfig config = new RemoteKataVIPConfig();
        config.mAccessKey = "key";
        thread = new AnalysisThread();
        thread.engine = new RemoteKataVipClient(config, null);
        // The engine's analysis is the thread's own state object, so both work on one state.
        thread.engine.analysis = thread.state;
        CountDownLatch ready = new CountDownLatch(1);
        thread.listeners.add(new AnalysisListener() {
            @Override
            public void onEngineReady() {
                ready.countDown();
            }
        });
        thread.start();
        // The handler is made after start, on the thread's looper, with the thread as its
        // callback; message 1 is then sent and the test waits for onEngineReady.
        thread.handler = new Handler(thread.getLooper(), thread);
        thread.handler.sendMessage(thread.handler.obtainMessage(1));
        assertTrue(ready.await(15, TimeUnit.SECONDS));
        assertTrue(thread.engineReady);
        // After startup the engineReady flag is set while isReady still returns false.
        assertFalse(thread.isReady());
        assertEquals("GNU Go", thread.engine.engineName);
    }

    @Test(timeout = 20000)
    public void closedEngineAnswersFailureAndIsReportedOnce() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(TestActivity.class).create().get();
        AtomicInteger suspended = new AtomicInteger();
        // Counts each time the exit is reported; the Kotlin callback must return Unit.
        ExitListener exitListener = new ExitListener(activity, remoteConfig(), () -> {
            suspended.incrementAndGet();
            return Unit.INSTANCE;
        });
        RemoteKataGoClient client = new RemoteKataGoClient(remoteConfig(), exitListener);
        engine = client;
        assertEquals(0, client.execute().value);
        // Ending the gnugo processes started under this JVM ends the remote session.
        ProcessHandle.current().descendants()
                .filter(p -> p.info().command().orElse("").contains("gnugo"))
                .forEach(ProcessHandle::destroy);
        // The session ends: what is sent now is answered "? ".
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for the client to go idle; the next loop shares the same
        // deadline.
        while (!client.idle && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(GtpEngine.isSuccessResponse(client.send(GtpCommand.nameCmd.withArgs())));
        // The exit is reported from the session's own thread, then handed to the UI thread.
        while (suspended.get() == 0 && System.currentTimeMillis() < deadline) {
            // The report is handed to the main looper, which Robolectric runs only when idled, so
            // each round idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, suspended.get());
        client.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting after the exit does not report it a second time.
        assertEquals(1, suspended.get());
    }
}
