/*
 * Checks how the analysis code turns engine output into ranked candidates, and how a live analysis
 * thread follows a game. The first three tests feed text straight into onOutputLine of an engine
 * that is never started, then read what the Recorder collected; the listeners are told before that
 * call returns. The game test starts an AnalysisThread and drives it with handler messages. It
 * places stones through a GameController whose listener forwards each move to the thread, and
 * waits on the Recorder's queue for candidates of the expected color. At the end it compares the
 * stones on the board with the engine's own lists as sorted coordinates.
 */
package app.analysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import app.game.ForwardingListener;
import app.game.GameController;
import app.go.Point;
import app.gtp.GtpEngine;
import app.storage.GoNotation;
import app.ui.Constants;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;
import engine.RemoteKataGoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analysis output parsed into candidates, and a short game against the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * Set only by the game test; the other tests leave it null.
     */
    private AnalysisThread thread;

    /**
     * Runs after every test, including a failed or timed-out game, so the engine thread does not
     * outlive it.
     */
    @After
    public void stopEngine() {
        if (thread != null) {
            thread.shutdown();
        }
    }

    /** Records what the state listeners are told; onUpdated keeps a copy of the candidates. */
    static final class Recorder implements AnalysisStateListener {
        /**
         * Filled on whichever thread calls onUpdated, which is the analysis thread in the game
         * test, and drained by the test thread with timed polls. Each entry is a snapshot, so
         * later changes to state.queue do not alter what was recorded.
         */
        final LinkedBlockingQueue<List<AnalysisMove>> updates = new LinkedBlockingQueue<>();
        final AnalysisState state;
        /**
         * Counted once per callback; the game test expects one start across both colors' turns and
         * one clear after message 3.
         */
        int started;
        int cleared;

        Recorder(AnalysisState state) {
            this.state = state;
        }

        @Override public void onAnalysisStarted() { started++; }
        @Override public void onAnalysisStopped() { }
        @Override public void onIdle() { }
        @Override public void onUpdated() { updates.add(new ArrayList<>(state.queue)); }
        @Override public void onCleared() { cleared++; }
    }

    /**
     * Builds a client with a default config that is never started, so onOutputLine can be called
     * directly. Setting state to 1 makes info lines be read; the malformed test shows that 0 stops
     * this. Color -1 is copied into every candidate, as the first test asserts.
     */
    private static GtpEngine idleEngine(AnalysisState state) {
        GtpEngine engine = new RemoteKataGoClient(new RemoteIKataGoConfig(), null);
        engine.analysis = state;
        state.state = 1;
        state.color = -1;
        return engine;
    }

    @Test
    public void infoLinesBecomeCandidates() {
        AnalysisState state = new AnalysisState();
        Recorder recorder = new Recorder(state);
        state.listeners.add(recorder);
        // Two dumps share one line: the first carries the score keys and float values, the second
        // has neither and uses integers.
        String line = "info move D4 visits 12 utility 0.1 winrate 0.52 scoreMean 0.8 scoreStdev 20 scoreLead 0.8"
                + " prior 0.3 lcb 0.5 order 0 pv D4 Q16 info move Q16 visits 5 winrate 4800 prior 1000 pv Q16";
        idleEngine(state).onOutputLine(line);

        // A poll with no wait is enough, because onOutputLine tells the listeners before it
        // returns.
        List<AnalysisMove> moves = recorder.updates.poll();
        assertEquals(2, moves.size());
        AnalysisMove best = moves.get(0);
        assertEquals("D4", best.coordinate);
        assertEquals(12, best.playouts);
        assertEquals(0.52f, best.value, 1e-6);
        assertEquals(0.3f, best.policy, 1e-6);
        assertEquals(0.8f, best.lead, 1e-6);
        // The line says order 0, yet this candidate gets 1 and the next one, which has no order
        // key, gets 2, so the kept order counts places from 1.
        assertEquals(1, best.order);
        assertEquals(-1, best.color);
        assertArrayEquals(new String[]{"D4", "Q16"}, best.variations);
        // Without KataGo's score keys, integer winrate and prior are in ten-thousandths.
        AnalysisMove second = moves.get(1);
        // 4800 and 1000 ten-thousandths give 0.48 and 0.1.
        assertEquals(0.48f, second.value, 1e-6);
        assertEquals(0.1f, second.policy, 1e-6);
        assertEquals(2, second.order);
        // The whole raw line is kept in state.name.
        assertEquals(line, state.name);
    }

    @Test
    public void malformedInfoLinesDropOnlyTheirCandidates() {
        AnalysisState state = new AnalysisState();
        Recorder recorder = new Recorder(state);
        state.listeners.add(recorder);
        GtpEngine engine = idleEngine(state);

        // The second dump ends on a key without its value.
        engine.onOutputLine("info move D4 visits 10 winrate 0.5 prior 0.2 pv D4 info move Q16 visits");
        List<AnalysisMove> moves = recorder.updates.poll();
        assertEquals(1, moves.size());
        assertEquals("D4", moves.get(0).coordinate);

        // One visit and no lcb: nothing is kept, the queue empties and nobody is told.
        engine.onOutputLine("info move C3 visits 1 winrate 0.5 prior 0.1 pv C3");
        // D4 from the previous line is gone too, so each line replaces the queue rather than
        // adding to it.
        assertTrue(state.queue.isEmpty());
        assertTrue(recorder.updates.isEmpty());

        // Outside an analysis, info lines are not read.
        state.state = 0;
        engine.onOutputLine("info move D4 visits 10 winrate 0.5 prior 0.2 pv D4");
        assertTrue(recorder.updates.isEmpty());
    }

    @Test
    public void aiMoveBudgetGrowsWithTheMoveNumber() {
        // The play-with-AI screen plays the best candidate once its playouts reach this budget.
        assertEquals(140, Constants.computeMoveTime(0, 10));
        // The four pinned budgets, 140, 120, 170 and 50, vary both arguments, so a change to
        // either input's effect shows here.
        assertEquals(80 + 40, Constants.computeMoveTime(9, 100));
        assertEquals(110 + 60, Constants.computeMoveTime(4, 200));
        assertEquals(10 + 40, Constants.computeMoveTime(47, 300));
    }

    /**
     * Queues a message on the thread's handler; it is handled on the analysis thread, after
     * everything queued before it.
     */
    private static void send(AnalysisThread thread, int what, Object obj) {
        thread.handler.sendMessage(thread.handler.obtainMessage(what, obj));
    }

    /** Runs on the analysis thread after the messages queued before it; gives the engine's reply. */
    private static String ask(AnalysisThread thread, String command) throws InterruptedException {
        LinkedBlockingQueue<String> reply = new LinkedBlockingQueue<>();
        // Running the command on the analysis thread keeps it from interleaving with a message
        // still being handled; the reply comes back through a queue.
        thread.handler.post(() -> reply.add(thread.engine.send(command)));
        // After ten seconds without a reply this gives null.
        return reply.poll(10, TimeUnit.SECONDS);
    }

    private static List<AnalysisMove> candidatesFor(Recorder recorder, int color) throws InterruptedException {
        while (true) {
            // Updates for the color that just moved can keep arriving until the analysis switches,
            // so those are skipped; ten seconds with no update at all fails the test.
            List<AnalysisMove> moves = recorder.updates.poll(10, TimeUnit.SECONDS);
            if (moves == null) {
                throw new AssertionError("no analysis");
            }
            if (moves.get(0).color == color) {
                return moves;
            }
        }
    }

    private static String stones(GameController controller, int color) {
        // A TreeSet sorts the vertices, so the result matches engineStones whatever the map's
        // order.
        TreeSet<String> vertices = new TreeSet<>();
        // Each stone maps to its chain, and the chain's color decides the side: 1 for black and -1
        // for white, as the asserts below pair them.
        for (Object point : controller.board.stoneToChain.keySet()) {
            if (((app.go.Chain) controller.board.stoneToChain.get(point)).color == color) {
                // Size 9 is fixed here to match the SZ property of the game test.
                vertices.add(GoNotation.toCoordinate((Point) point, 9));
            }
        }
        return String.join(" ", vertices);
    }

    private static String engineStones(AnalysisThread thread, String color) throws InterruptedException {
        // The reply starts with the GTP success sign; substring(1) drops it before the vertices
        // are split on whitespace.
        String reply = ask(thread, "list_stones " + color).substring(1).trim();
        TreeSet<String> vertices = new TreeSet<>();
        for (String vertex : reply.split("\\s+")) {
            // An empty stone list splits into one empty string, which is skipped, so no stones
            // gives "".
            if (!vertex.isEmpty()) {
                vertices.add(vertex);
            }
        }
        return String.join(" ", vertices);
    }

    @Test(timeout = 60000)
    public void playsAShortGameAgainstTheEngine() throws Exception {
        // Started as AhQRecorder.startEngine starts it.
        thread = new AnalysisThread();
        RemoteIKataGoConfig config = new RemoteIKataGoConfig();
        config.mPlatform = "test";
        thread.engine = new RemoteKataGoClient(config, null);
        // The engine writes into the thread's own state, so the Recorder attached to thread.state
        // below sees the analysis.
        thread.engine.analysis = thread.state;
        CountDownLatch ready = new CountDownLatch(1);
        thread.listeners.add(new AnalysisListener() {
            @Override
            public void onEngineReady() {
                ready.countDown();
            }
        });
        Recorder recorder = new Recorder(thread.state);
        thread.state.listeners.add(recorder);
        thread.start();
        // The handler is made after start because the thread's looper exists only once the thread
        // runs; the thread itself is the callback, so it handles every message.
        thread.handler = new Handler(thread.getLooper(), thread);
        send(thread, 1, null);
        // Message 1 brings the engine up, and the test fails unless its listeners hear
        // onEngineReady within fifteen seconds.
        assertTrue(ready.await(15, TimeUnit.SECONDS));
        assertEquals("GNU Go", thread.engine.engineName);

        SgfGame sgf = new SgfGame();
        sgf.root = new SgfNode();
        sgf.addProperty("SZ", "9");
        sgf.addProperty("KM", "7.5");
        GameController controller = new GameController(sgf);
        // From here on, each placeStone is forwarded to the analysis thread together with the
        // board.
        controller.moveListener = new ForwardingListener(thread, controller.board, null);
        // The game's size, ruleset name and komi are sent before the first move.
        send(thread, 8, 9);
        send(thread, 11, sgf.getRulesetName());
        send(thread, 9, sgf.getKomi());

        // Black (the player) opens; the analysis is then for white, the AI.
        controller.placeStone(new Point(4, 4), true);
        // After black's move, colorToPlay gives white, whose candidates carry color -1.
        send(thread, 2, controller.board.colorToPlay());
        // Each turn white plays and then black answers, so two turns leave three black stones and
        // two white.
        for (int turn = 0; turn < 2; turn++) {
            List<AnalysisMove> moves = candidatesFor(recorder, -1);
            AnalysisMove best = moves.get(0);
            assertEquals(1, best.order);
            assertTrue(best.playouts > 1);
            assertTrue(best.value > 0 && best.value < 1);
            assertTrue(best.policy > 0 && best.policy <= 1);
            // The principal variation starts with the candidate itself.
            assertEquals(best.coordinate, best.variations[0]);
            // No candidate has more playouts than the first.
            for (AnalysisMove move : moves) {
                assertTrue(move.playouts <= best.playouts);
            }
            // The AI plays its best candidate; the analysis goes on for black, who answers likewise.
            assertTrue(controller.placeStone(GoNotation.toPoint(9, best.coordinate), false));
            String answer = candidatesFor(recorder, 1).get(0).coordinate;
            assertTrue(controller.placeStone(GoNotation.toPoint(9, answer), true));
        }
        // Four moves and both colors, yet the listeners heard of only one start.
        assertEquals(1, recorder.started);
        send(thread, 3, null);
        // The stone lists are read through ask, which runs only after message 3 has been handled,
        // so the clear has been counted by the time it is checked.
        assertEquals(stones(controller, 1), engineStones(thread, "black"));
        assertEquals(1, recorder.cleared);
        assertEquals(stones(controller, -1), engineStones(thread, "white"));

        // Stepping back replays the shorter line on the engine too.
        controller.showNode(controller.currentNode.parent);
        assertEquals(stones(controller, 1), engineStones(thread, "black"));
        // White's two stones remain, so the comparison below is not between two empty lists.
        assertNotEquals("", engineStones(thread, "white"));
        assertEquals(stones(controller, -1), engineStones(thread, "white"));
    }
}
