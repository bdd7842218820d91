package app.sound;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays a sound once its load is done; a failed load leaves id 0, so the next request loads it
 * again.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundManager manager;
    public final Context context;
    public final String uri;

    public SoundLoadListener(SoundManager manager, Context context, String uri) {
        this.manager = manager;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Integer soundId = manager.soundIds.get(uri);
        if (soundId == null || soundId != sampleId) {
            return;
        }
        if (status == 0) {
            manager.play(context, uri);
        } else {
            manager.soundIds.put(uri, 0);
        }
    }
}
