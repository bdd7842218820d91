package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import app.analysis.AnalysisMove;
import app.ui.TtsSpeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

/** Speech: a text goes through Android's TextToSpeech once the engine is set up. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    @Test
    public void textIsSpokenOnceTheEngineIsReadyAndTheCallbackRuns() {
        TtsSpeaker.speak("board occluded");
        ShadowLooper.idleMainLooper();
        ShadowTextToSpeech shadow = shadowOf(TtsSpeaker.getTts().tts);
        assertNull(shadow.getLastSpokenText());

        // the platform reports the engine ready; the waiting request is spoken then
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        assertEquals("board occluded", shadow.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, shadow.getQueueMode());

        List<String> done = new ArrayList<>();
        TtsEngine engine = TtsSpeaker.getTts();
        engine.speak(new TtsEngine.SpeechRequest("black D 16", engine.getLanguage()), () -> done.add("done"));
        ShadowLooper.idleMainLooper();
        assertEquals("black D 16", shadow.getLastSpokenText());
        shadow.getUtteranceProgressListener().onDone("tts2");
        ShadowLooper.idleMainLooper();
        assertEquals(1, done.size());

        // a move, in the coordinate style the speech settings hold
        AnalysisMove move = new AnalysisMove();
        move.color = 1;
        move.coordinate = "D16";
        PreferenceUtil.putInt(0, "KEY_SPEECH_COORDS_STYLE");
        TtsSpeaker.speakMove(move, 19, "", () -> kotlin.Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
        assertEquals("Black:D,16 ", shadow.getLastSpokenText());
        move.coordinate = "pass";
        TtsSpeaker.speakMove(move, 19, "", () -> kotlin.Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
        assertEquals("Black:pass ", shadow.getLastSpokenText());
    }
}
