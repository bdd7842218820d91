/*
 * Receives the TextToSpeech init result and, only on success, posts the engine's setup runnable to
 * its handler; nothing is posted once the setup runnable is null.
 */
package app.core;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsEngine owner;

    public TtsInitListener(TtsEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onInit(int i) {
        if (i == TextToSpeech.SUCCESS) {
            Handler handler = owner.handler;
            TtsSetupRunnable setupRunnable = owner.setupRunnable;
            if (setupRunnable != null) {
                handler.post(setupRunnable);
            }
        }
    }
}
