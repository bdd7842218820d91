package app.gtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.listener.ExitListener;
import app.recorder.ui.BaseActivity;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;
import engine.EngineClientsTest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A GTP program run as a process: OutputReader frames its replies, ProcessWatcher reports its end. */
@RunWith(RobolectricTestRunner.class)
public class ProcessEngineTest {
    /** GNU Go started the way the local client starts its engine. */
    static final class GnuGo extends GtpProgram {
        @Override
        public IntHolder execute(String... args) {
            try {
                String path = new File("/usr/games/gnugo").canExecute() ? "/usr/games/gnugo" : "gnugo";
                process = new ProcessBuilder(path, "--mode", "gtp").start();
            } catch (IOException e) {
                return new IntHolder(1);
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            writer = new OutputStreamWriter(process.getOutputStream());
            watcherThread = new Thread(new ProcessWatcher(this));
            watcherThread.start();
            new Thread(new OutputReader(this)).start();
            return new IntHolder(0);
        }

        @Override
        public String send(String cmd) {
            try {
                synchronized (lock) {
                    writer.write(cmd + "\n");
                    writer.flush();
                    lock.wait();
                    return response;
                }
            } catch (Exception e) {
                return "? ";
            }
        }
    }

    private final AtomicInteger exits = new AtomicInteger();
    private GnuGo program;

    @Before
    public void startEngine() {
        BaseActivity activity = Robolectric.buildActivity(EngineClientsTest.TestActivity.class).create().get();
        program = new GnuGo();
        program.exitListener = new ExitListener(activity, new LocalKataGoConfig(), () -> {
            exits.incrementAndGet();
            return Unit.INSTANCE;
        });
        assertEquals(0, program.execute().value);
    }

    @After
    public void stopEngine() {
        program.reset();
    }

    @Test(timeout = 20000)
    public void repliesAreFramedUpToTheEmptyLine() {
        program.updateName();
        assertEquals("GNU Go", program.engineName);
        assertEquals("= ", program.send("boardsize 5"));
        String board = program.send("showboard");
        assertTrue(board.startsWith("= \n"));
        assertEquals(8, board.split("\n").length);
        assertTrue(program.send("play B Z9").startsWith("? "));
    }

    @Test(timeout = 20000)
    public void anEngineThatDiesIsReportedOnce() throws Exception {
        program.process.destroy();
        program.watcherThread.join(10000);
        assertEquals("? ", program.response);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.get());
        program.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.get());
    }

    @Test(timeout = 20000)
    public void anEngineStoppedOnPurposeIsNotReported() throws Exception {
        program.reset();
        program.watcherThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, exits.get());
    }
}
