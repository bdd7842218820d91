/*
 * Wraps a Kotlin no-argument callback as a Runnable; both modes invoke it, and any non-zero mode
 * first writes a "speak done" debug log under the TTSManager tag.
 */
package app.recorder.ui;

import android.util.Log;

import app.ui.TtsSpeaker;
import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Function0 callback;

    /**
     * mode is fixed here and run only tests it against 0.
     */
    public CallbackRunnable(int mode, Function0 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    // mode 0 runs a plain callback, any other mode runs the TTS "speak done" callback
    @Override
    public final void run() {
        int mode = this.mode;
        Function0 callback = this.callback;
        switch (mode) {
            case 0:
                callback.invoke();
                return;
            default:
                Object tts = TtsSpeaker.ttsLazy;
                Log.d("TTSManager", "speak done");
                callback.invoke();
                return;
        }
    }
}
