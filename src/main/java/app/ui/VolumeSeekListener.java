package app.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioManager audioManager;

    public VolumeSeekListener(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager am = this.audioManager;
        if (am != null) {
            // Applies every change to stream 3 (music), including programmatic ones, since
            // fromUser is ignored; flag 4 plays the feedback sound.
            am.setStreamVolume(3, progress, 4);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
