/*
 * Builds and shows the speech settings dialog. It inflates the layout and fills four switches, the
 * coordinate-style spinner and the volume bar from stored preferences and the music stream. It
 * then wires the audition button and the TTS manager button, and shows the dialog. Saving belongs
 * to SettingsSaveListener on the positive button, which receives the switches, spinner, callback
 * and dialog. The volume bar instead writes straight to the audio stream as it moves, so volume
 * changes are kept even if the dialog is cancelled.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import com.kyleduo.switchbutton.SwitchButton;

import app.core.PreferenceUtil;
import app.core.ViewUtilsKt;
import app.storage.AppStorage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechSettingsDialog {
    public static void showSpeechSettings(MainActivity activity, Function0 saveCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View inflate = inflater.inflate(R.layout.dialog_speech_settings, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");

        final SwitchButton stoneSwitch = inflate.findViewById(R.id.stone_recognized_sound);
        // The preference stores a mute flag, so the switch shows its inverse: muted sound leaves
        // the switch off.
        stoneSwitch.setChecked(!AppStorage.isStoneSoundMuted());

        final SwitchButton atariSwitch = inflate.findViewById(R.id.atari_and_capture_reminder);
        // The atari reminder defaults to on when never saved, while speech repeat below defaults
        // to off.
        atariSwitch.setChecked(PreferenceUtil.getBoolean("KEY_ATARI_AND_CAPTURE_REMINDER", true));

        SwitchButton blockSwitch = inflate.findViewById(R.id.block_timeout_reminder);
        blockSwitch.setChecked(AppStorage.isBlockTimeoutEnabled());

        SwitchButton repeatSwitch = inflate.findViewById(R.id.speech_repeat);
        repeatSwitch.setChecked(PreferenceUtil.getBoolean("KEY_SPEECH_REPEAT", false));

        final TextView helpText = inflate.findViewById(R.id.coords_style_help);
        Spinner spinner = inflate.findViewById(R.id.coords_style_spinner);
        // The listener is attached before the stored position is applied, so that selection
        // reaches the same listener that updates the help text.
        spinner.setOnItemSelectedListener(new CoordsStyleSelectListener(spinner, helpText));
        // Default style 1 matches the default that TtsSpeaker.speakMove reads for the same key.
        spinner.setSelection(PreferenceUtil.prefs.getInt("KEY_SPEECH_COORDS_STYLE", 1));

        SeekBar seekBar = inflate.findViewById(R.id.volume_bar);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager, both the maximum and the progress are 0, and the listener below
        // receives null and changes nothing.
        int currentVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        seekBar.setMax(audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0);
        // The maximum is set first so the stream's current volume is not clamped to the bar's
        // earlier maximum.
        seekBar.setProgress(currentVolume);
        // The listener is attached after the initial progress, so opening the dialog neither
        // writes the volume back nor plays the feedback sound.
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(audioManager));

        ViewUtilsKt.setThrottledClickListener((TextView) inflate.findViewById(R.id.audition),
                new AuditionClickAction(spinner, activity));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_speech_settings_title);
        builder.setView(inflate);
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.setNegativeButton(R.string.dialog_tts_manager, new TtsSettingsClickListener(activity, 0));
        builder.setNeutralButton(R.string.dialog_cancel, null);
        final AlertDialog dialog2 = builder.show();

        // -1 is AlertDialog.BUTTON_POSITIVE. Buttons exist only after show(), and setting the
        // click listener directly replaces the dialog's automatic dismiss, so SettingsSaveListener
        // is given the dialog itself.
        Button positiveButton = dialog2.getButton(-1);
        Spinner finalSpinner = spinner;
        positiveButton.setOnClickListener(new SettingsSaveListener(stoneSwitch, atariSwitch, blockSwitch, repeatSwitch, finalSpinner, saveCallback, dialog2));
    }
}
