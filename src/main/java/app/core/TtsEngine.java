package app.core;

import android.app.Application;
import android.media.AudioAttributes;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Speaks texts through Android's TextToSpeech. A request made before the engine is ready waits as
 * the pending action (a newer one replaces it) and runs once setup is done; each request's
 * callback runs on the handler when its utterance is done or has failed.
 */
public final class TtsEngine {
    public Application application;
    public Handler handler;
    /** The actions that may still run; one is taken out when it runs or is dropped. */
    public HashSet<Runnable> pending;
    /** Finishes setup; null once setup is done. */
    public TtsSetupRunnable setupRunnable;
    public Runnable pendingAction;
    public TextToSpeech tts;
    public List<TextToSpeech.EngineInfo> engines;

    private final Map<String, Runnable> doneCallbacks = new HashMap<>();
    private int utteranceCount;

    public static final class AudioConfig {
        public static final AudioConfig DEFAULT =
                new AudioConfig(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY, AudioAttributes.CONTENT_TYPE_SPEECH);

        public final int usage;
        public final int contentType;

        public AudioConfig(int usage, int contentType) {
            this.usage = usage;
            this.contentType = contentType;
        }
    }

    public static final class SpeechRequest {
        public final String text;
        public final Locale locale;

        public SpeechRequest(String text, Locale locale) {
            this.text = text;
            this.locale = locale;
        }
    }

    public static void removeCallbacks(Handler handler, Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /** Starts the platform engine once; setup finishes when it reports success. */
    public void init() {
        if (tts != null) {
            return;
        }
        setupRunnable = new TtsSetupRunnable(this, 0);
        tts = new TextToSpeech(application, new TtsInitListener(this));
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                Runnable callback;
                synchronized (doneCallbacks) {
                    callback = doneCallbacks.remove(utteranceId);
                }
                if (callback != null) {
                    handler.post(callback);
                }
            }

            @Override
            public void onError(String utteranceId) {
                Runnable callback;
                synchronized (doneCallbacks) {
                    callback = doneCallbacks.remove(utteranceId);
                }
                if (callback != null) {
                    handler.post(callback);
                }
            }
        });
    }

    /** The language the app shows, which the speech follows. */
    public Locale getLanguage() {
        return application.getResources().getConfiguration().getLocales().get(0);
    }

    public void speak(SpeechRequest request, Runnable onDone) {
        Runnable action = () -> say(request, onDone);
        pending.add(action);
        if (tts != null && setupRunnable == null) {
            handler.post(new TtsCleanupRunnable(this, 0, action));
            return;
        }
        pending.remove(pendingAction);
        removeCallbacks(handler, pendingAction);
        pendingAction = action;
        init();
    }

    private void say(SpeechRequest request, Runnable onDone) {
        String utteranceId = "tts" + (++utteranceCount);
        synchronized (doneCallbacks) {
            doneCallbacks.put(utteranceId, onDone);
        }
        tts.setLanguage(request.locale);
        tts.speak(request.text, TextToSpeech.QUEUE_ADD, null, utteranceId);
    }
}
