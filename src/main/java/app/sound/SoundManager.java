package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The board's sounds: one SoundPool for the app and the pool id of each sound uri loaded into it
 * (0 while a load has failed).
 */
public final class SoundManager {
    public static final SoundManager INSTANCE = new SoundManager();

    public final HashMap<String, Integer> soundIds = new HashMap<>();
    public final SoundPool soundPool;

    private SoundManager() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    /** Plays the sound loaded for uri (the stream's volume applies); one not loaded is skipped. */
    public void play(Context context, String uri) {
        Integer soundId = soundIds.get(uri);
        if (soundId != null && soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
