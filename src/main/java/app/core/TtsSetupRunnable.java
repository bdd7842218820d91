/*
 * Finishes TtsEngine setup on the engine's handler. Type 0 applies the default audio attributes,
 * stores and logs the available engines, and clears the setup runnable. It then runs the pending
 * action if that is still in the pending set. Any other type discards the pending action without
 * running it. Both paths leave pendingAction null and remove it from the handler, so it cannot run
 * later.
 */
package app.core;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;
import android.util.Log;

public final class TtsSetupRunnable implements Runnable {
    public final int type;
    public final TtsEngine owner;

    public TtsSetupRunnable(TtsEngine owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                TtsEngine.AudioConfig audioConfig = TtsEngine.AudioConfig.DEFAULT;
                if (owner.tts != null) {
                    owner.tts.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(audioConfig.usage)
                            .setContentType(audioConfig.contentType)
                            .build());
                }
                // engines stays null when no TextToSpeech instance exists.
                owner.engines = owner.tts != null ? owner.tts.getEngines() : null;
                if (owner.engines != null) {
                    for (TextToSpeech.EngineInfo e : owner.engines) {
                        Log.d("x0", "TTS support engine:" + e.label);
                    }
                }
                // setupRunnable is set to null before the pending action runs, so the action and
                // TtsInitListener find no setup left to post.
                TtsEngine.removeCallbacks(owner.handler, owner.setupRunnable);
                owner.setupRunnable = null;
                Runnable pa = owner.pendingAction;
                if (pa != null && owner.pending.contains(pa)) {
                    owner.pending.remove(pa);
                    pa.run();
                } else {
                    owner.pending.remove(pa);
                }
                TtsEngine.removeCallbacks(owner.handler, owner.pendingAction);
                owner.pendingAction = null;
                return;
            }
            default: {
                // Drops the pending action without running it
                owner.pending.remove(owner.pendingAction);
                TtsEngine.removeCallbacks(owner.handler, owner.pendingAction);
                owner.pendingAction = null;
                return;
            }
        }
    }
}
