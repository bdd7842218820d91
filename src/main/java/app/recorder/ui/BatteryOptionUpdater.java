/*
 * Three-argument callback that ignores all its arguments and refreshes the fragment's
 * battery-optimization button label from the current system state.
 */
package app.recorder.ui;

import android.widget.TextView;

import app.rom.RomHelper;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class BatteryOptionUpdater extends Lambda implements Function3 {
    public final AntiDisconnectFragment activity;

    public BatteryOptionUpdater(AntiDisconnectFragment activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object requestCode, Object resultCode, Object data) {
        AntiDisconnectFragment fragment = this.activity;
        TextView view;
        int string;
        // The exemption is queried again on each call rather than cached, so the label follows
        // changes made in system settings.
        if (RomHelper.isBatteryOptimizationIgnored(fragment.requireContext())) {
            view = fragment.ignoreBatteryOptButton;
            string = R.string.rt_battery_opt_close;
        } else {
            view = fragment.ignoreBatteryOptButton;
            string = R.string.rt_battery_opt_enabled;
        }
        view.setText(string);
        return Unit.INSTANCE;
    }
}
