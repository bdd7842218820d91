/*
 * Speech front end over one shared TtsEngine, built on first use by TtsFactory with the
 * application, a main-looper Handler and an empty pending set. speakMove turns an analysis move
 * into "colour:coordinate suffix" text, using pass, resign or one of three coordinate styles
 * chosen by KEY_SPEECH_COORDS_STYLE. speak sends plain text. Both methods skip empty text, and
 * both pass the engine's current language with each request.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;

import app.analysis.AnalysisMove;
import app.core.ActivityBinder;
import app.core.AndroidUtilsKt;
import app.core.PreferenceUtil;
import app.core.TtsEngine;
import app.go.Point;
import app.recorder.ui.CallbackRunnable;
import app.storage.GoNotation;
import app.util.AppUtils;
import camera.NoOpCallback;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TtsSpeaker {
    /**
     * getTts reads the engine through this Lazy, which builds it with TtsFactory on first access.
     */
    public static final Lazy ttsLazy = AppUtils.createLazy(TtsFactory.INSTANCE);

    public static TtsEngine getTts() {
        return (TtsEngine) ttsLazy.getValue();
    }

    public static void speakMove(AnalysisMove move, int boardSize, String suffix, Function0 onSpeak) {
        Intrinsics.checkNotNullParameter(move, "move");
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        Intrinsics.checkNotNullParameter(onSpeak, "onSpeak");
        // Colour 1 is spoken as black, and any other value as white.
        String text = AndroidUtilsKt.getString(move.color == 1 ? R.string.black : R.string.white);
        Point point = GoNotation.toPoint(boardSize, move.coordinate);
        String coordinate;
        // The sentinel points are compared by equality: (-1,-1) means pass and (-3,-3) means
        // resign.
        if (Intrinsics.areEqual(point, new Point(-1, -1))) {
            coordinate = AndroidUtilsKt.getString(R.string.pass);
        } else if (Intrinsics.areEqual(point, new Point(-3, -3))) {
            coordinate = AndroidUtilsKt.getString(R.string.resign);
        } else {
            int style = PreferenceUtil.prefs.getInt("KEY_SPEECH_COORDS_STYLE", 1);
            int row = point.y;
            int col = point.x;
            switch (style) {
                case 0:
                    // Letters skip I, so col must be below 25, and the row is counted from the far
                    // edge: col 3, row 2 on a 19-line board gives "D,17".
                    coordinate = "ABCDEFGHJKLMNOPQRSTUVWXYZ".charAt(col) + "," + (boardSize - row);
                    break;
                case 1:
                // Style 1, and any unknown style, gives a 1-based column, then a 1-based row, each
                // through its own template. col 3, row 2 becomes column 4, row 3, with Chinese
                // numbers produced by formatNumber.
                default:
                    String formattedString = ActivityBinder.isChinese()
                            ? AndroidUtilsKt.getFormattedString(R.string.col, ActivityBinder.formatNumber(col + 1))
                            : AndroidUtilsKt.getFormattedString(R.string.col, String.valueOf(col + 1));
                    coordinate = formattedString + "," + (ActivityBinder.isChinese()
                            ? AndroidUtilsKt.getFormattedString(R.string.row, ActivityBinder.formatNumber(row + 1))
                            : AndroidUtilsKt.getFormattedString(R.string.row, String.valueOf(row + 1)));
                    break;
                // Style 2 puts both 1-based numbers into a single "of" template, with the column
                // first.
                case 2:
                    coordinate = ActivityBinder.isChinese()
                            ? AndroidUtilsKt.getFormattedString(R.string.of, ActivityBinder.formatNumber(col + 1), ActivityBinder.formatNumber(row + 1))
                            : AndroidUtilsKt.getFormattedString(R.string.of, String.valueOf(col + 1), String.valueOf(row + 1));
                    break;
            }
        }
        // When the coordinate text is empty nothing is spoken, and onSpeak is never handed to the
        // engine.
        if (coordinate.length() > 0) {
            Log.d("TTSManager", "speak -> " + text + ":" + coordinate + " " + suffix);
            // onSpeak is wrapped in CallbackRunnable(1, ...) as the engine's callback for this
            // request.
            getTts().speak(new TtsEngine.SpeechRequest(text + ":" + coordinate + " " + suffix, getTts().getLanguage()), new CallbackRunnable(1, onSpeak));
        }
    }

    public static void speak(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        if (text.length() > 0) {
            Log.d("TTSManager", "speak -> " + text);
            // Plain text passes a NoOpCallback(3), so there is no caller callback for it.
            getTts().speak(new TtsEngine.SpeechRequest(text, getTts().getLanguage()), new NoOpCallback(3));
        }
    }

    public static final class TtsFactory extends Lambda implements Function0 {
        public static final TtsFactory INSTANCE = new TtsFactory(0);

        public TtsFactory(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // The engine's fields are assigned right after construction, so it has its
            // application, its main-thread Handler and an empty pending set before anyone uses it.
            AhQApplication application = AhQApplication.InstanceHolder.getInstance();
            TtsEngine engine = new TtsEngine();
            engine.application = application;
            engine.handler = new Handler(Looper.getMainLooper());
            engine.pending = new HashSet<>();
            return engine;
        }
    }
}
