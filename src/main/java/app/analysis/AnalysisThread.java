package app.analysis;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.go.Point;
import app.go.Stone;
import app.gtp.GtpCommand;
import app.gtp.GtpEngine;
import app.gtp.IntHolder;
import app.storage.GoNotation;

/**
 * The thread that owns an engine client. Callers post messages to its handler (made on its looper
 * with this thread as the callback) and it sends the GTP commands one at a time:
 * 1 start the engine, 2 analyse for the colour in obj (Byte), 3 stop analysing, 7 send the command
 * in obj as it is, 8 board size (Integer), 9 komi (Float), 11 ruleset (String). The board changes
 * that ForwardingListener hands it as an AnalysisListener come as 4 play, 5 clear, 6 a whole
 * position and 10 the colour to move. Candidate moves reach state.listeners from the engine's
 * reader; engine start and suspension reach listeners.
 */
public final class AnalysisThread extends HandlerThread implements Handler.Callback, AnalysisListener {
    /** Centiseconds between two reports of kata-analyze. */
    public static final int ANALYZE_INTERVAL = 50;

    public GtpEngine engine;
    public final AnalysisState state = new AnalysisState();
    public Handler handler;
    public final List<AnalysisListener> listeners = new CopyOnWriteArrayList<>();
    /** The colour to move, which the analysis is for: 1 black, -1 white. */
    public volatile byte color = 1;
    public volatile boolean analysisActive;
    public volatile boolean engineReady;
    /** Points the analysis keeps away from, for avoidOrder moves (0: none). */
    public final ArrayList<Point> avoidedPoints = new ArrayList<>();
    public volatile int avoidOrder;
    public volatile boolean stopped;

    public AnalysisThread() {
        super("AnalysisThread");
    }

    /** True while the engine is being started: the thread runs, the engine is neither up nor failed. */
    public boolean isReady() {
        return isAlive() && !engineReady && !stopped;
    }

    /** Stops the engine on purpose and ends the thread; messages still queued are dropped. */
    public void shutdown() {
        stopped = true;
        engineReady = false;
        analysisActive = false;
        state.state = 0;
        GtpEngine engine = this.engine;
        if (engine != null) {
            engine.reset();
        }
        quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        GtpEngine engine = this.engine;
        // Until the engine is up, only the start message is taken.
        if (engine == null || stopped || (msg.what != 1 && !engineReady)) {
            return true;
        }
        switch (msg.what) {
            case 1:
                startEngine(engine);
                break;
            case 2:
                color = (Byte) msg.obj;
                startAnalysis(engine);
                break;
            case 3:
                stopAnalysis(engine);
                break;
            case 4: {
                Stone stone = (Stone) msg.obj;
                engine.send(GtpCommand.playCmd.withArgs(stone.isBlack() ? "B" : "W", GoNotation.toCoordinate(stone.point, engine.boardSize)));
                break;
            }
            case 5:
                engine.send(GtpCommand.clearBoardCmd.withArgs());
                break;
            case 6:
                engine.send(GtpCommand.clearBoardCmd.withArgs());
                for (Stone stone : (ArrayList<Stone>) msg.obj) {
                    engine.send(GtpCommand.playCmd.withArgs(stone.isBlack() ? "B" : "W", GoNotation.toCoordinate(stone.point, engine.boardSize)));
                }
                break;
            case 7:
                engine.send((String) msg.obj);
                resumeAnalysis(engine);
                break;
            case 8:
                engine.boardSize = (Integer) msg.obj;
                engine.send(GtpCommand.boardSizeCmd.withArgs(String.valueOf(msg.obj)));
                resumeAnalysis(engine);
                break;
            case 9:
                engine.send(GtpCommand.komiCmd.withArgs(String.valueOf(msg.obj)));
                resumeAnalysis(engine);
                break;
            case 10:
                color = (Byte) msg.obj;
                resumeAnalysis(engine);
                break;
            case 11:
                engine.send(AnalysisCommands.kataSetRulesCommand.withArgs((String) msg.obj));
                resumeAnalysis(engine);
                break;
        }
        return true;
    }

    private void startEngine(GtpEngine engine) {
        if (engineReady) {
            return;
        }
        IntHolder result;
        try {
            result = engine.execute();
        } catch (RuntimeException e) {
            Log.e("AnalysisThread", "Engine start failed", e);
            result = new IntHolder(1);
        }
        if (result.value == 0) {
            engine.updateName();
            engineReady = true;
            for (AnalysisListener listener : listeners) {
                listener.onEngineReady();
            }
            for (AnalysisStateListener listener : state.listeners) {
                listener.onIdle();
            }
        } else {
            stopped = true;
            for (AnalysisListener listener : listeners) {
                listener.onEngineFailed();
            }
        }
    }

    /** kata-analyze for the colour to move; an avoid list, when set, is passed for that colour. */
    private String analyzeCommand(GtpEngine engine) {
        String player = color == -1 ? "W" : "B";
        ArrayList<String> args = new ArrayList<>();
        args.add(player);
        args.add(String.valueOf(ANALYZE_INTERVAL));
        synchronized (avoidedPoints) {
            if (avoidOrder > 0 && !avoidedPoints.isEmpty()) {
                StringBuilder vertices = new StringBuilder();
                for (Point point : avoidedPoints) {
                    if (vertices.length() > 0) {
                        vertices.append(',');
                    }
                    vertices.append(GoNotation.toCoordinate(point, engine.boardSize));
                }
                args.add("avoid");
                args.add(player);
                args.add(vertices.toString());
                args.add(String.valueOf(avoidOrder));
            }
        }
        return AnalysisCommands.kataAnalyzeCommand.withArgs(args.toArray(new String[0]));
    }

    private void startAnalysis(GtpEngine engine) {
        state.color = color;
        state.state = 1;
        if (GtpEngine.isSuccessResponse(engine.send(analyzeCommand(engine)))) {
            boolean started = !analysisActive;
            analysisActive = true;
            if (started) {
                for (AnalysisStateListener listener : state.listeners) {
                    listener.onAnalysisStarted();
                }
            }
        } else {
            // The engine refused the analysis: it is reported as suspended.
            state.state = 0;
            analysisActive = false;
            for (AnalysisListener listener : listeners) {
                listener.onEngineSuspend();
            }
        }
    }

    /** A command sent while analysing ends the engine's analysis output, so it is asked again. */
    private void resumeAnalysis(GtpEngine engine) {
        if (analysisActive) {
            startAnalysis(engine);
        }
    }

    private void stopAnalysis(GtpEngine engine) {
        analysisActive = false;
        if (state.state == 1) {
            state.state = 0;
            // Any command ends kata-analyze; name is one every engine answers.
            engine.send(GtpCommand.nameCmd.withArgs());
        }
        state.queue.clear();
        for (AnalysisStateListener listener : state.listeners) {
            listener.onAnalysisStopped();
            listener.onCleared();
        }
    }

    private void post(int what, Object obj) {
        Handler handler = this.handler;
        if (handler != null && isAlive()) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    @Override
    public void resetState() {
        post(5, null);
    }

    @Override
    public void setColor(byte color) {
        this.color = color;
        post(10, color);
    }

    @Override
    public void play(Point point, boolean black) {
        Stone stone = new Stone();
        stone.color = black ? (byte) 1 : (byte) -1;
        stone.point = point;
        post(4, stone);
    }

    @Override
    public void setMarkedPoints(ArrayList<Stone> stones) {
        post(6, new ArrayList<>(stones));
    }
}
