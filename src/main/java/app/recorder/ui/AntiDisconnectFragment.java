/*
 * Screen with two buttons that help keep the app running in the background. One asks the system to
 * stop battery-optimizing the app, and the other opens the phone vendor's auto-start settings.
 * BaseFragment builds the view and calls bindViews, which finds the buttons, attaches throttled
 * click handlers and fills in the auto-start tip. onResume then labels the battery button from the
 * current optimization state. Both handlers post a failure tip when no settings page can be
 * opened.
 */
package app.recorder.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import helper.BatteryHelper;
import cn.garlavik.go.recorder.R;
import app.core.ActivityBinder;
import app.core.MainThreadPoster;
import app.core.ViewUtilsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import common.AndroidHelper;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import app.rom.RomHelper;
import app.util.AppUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class AntiDisconnectFragment extends BaseFragment {

    /**
     * Set in bindViews and read by onResume and IgnoreBatteryAction, so bindViews must run first.
     */
    public TextView ignoreBatteryOptButton;

    /**
     * Runs on every return to the screen, so the label picks up changes the user made in system
     * settings in the meantime.
     */
    @Override
    public final void onResume() {
        super.onResume();
        TextView view;
        int textRes;
        // 根据当前电池优化状态设置按钮文本
        if (RomHelper.isBatteryOptimizationIgnored(requireContext())) {
            view = this.ignoreBatteryOptButton;
            textRes = R.string.rt_battery_opt_close;
        } else {
            view = this.ignoreBatteryOptButton;
            textRes = R.string.rt_battery_opt_enabled;
        }
        view.setText(textRes);
    }

    @Override
    public final View createContentView(LayoutInflater inflater) {
        return ActivityBinder.inflate(requireContext(), R.layout.fragment_anti_disconnect);
    }

    @Override
    public final void bindViews(View view) {
        this.ignoreBatteryOptButton = (TextView) view.findViewById(R.id.btnIgnoreBatteryOpt);
        ViewUtilsKt.setThrottledClickListener(this.ignoreBatteryOptButton,
                new IgnoreBatteryAction());
        ViewUtilsKt.setThrottledClickListener((TextView) view.findViewById(R.id.btnAutoStart),
                new AutoStartAction());
        TextView tipView = (TextView) view.findViewById(R.id.tvAutoStartTip);
        // The vendor helper supplies a tip string resource whose format slot is filled with the
        // app name, read through the helper's own context.
        BatteryHelper helper = RomHelper.createVendorHelper(requireActivity().getApplication(),
                RomHelper.getVendor());
        int textid = helper.getAutoStartTipRes();
        Object[] args = new Object[1];
        Context context = helper.context;
        String appName = context.getString(R.string.app_name);
        args[0] = appName;
        String tip = context.getString(textid, args);
        tipView.setText(tip);
    }

    /**
     * Handler for the battery button, given to setThrottledClickListener. It ignores its argument
     * and returns Unit.
     */
    private final class IgnoreBatteryAction extends Lambda implements Function1 {
        public IgnoreBatteryAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            AntiDisconnectFragment activity = AntiDisconnectFragment.this;
            // 忽略电池优化
            if (RomHelper.isBatteryOptimizationIgnored(activity.requireContext())) {
                // 如果已经忽略电池优化，则提示用户
                TextView ignoreBatteryOptButton = activity.ignoreBatteryOptButton;
                // The label is refreshed here too, in case it still shows the old state, and the
                // same string is posted as a message instead of opening the system page.
                ignoreBatteryOptButton.setText(R.string.rt_battery_opt_close);
                MainThreadPoster.post(activity.requireContext(), R.string.rt_battery_opt_close);
            } else {
                // 打开系统页，用户手动设置
                androidx.fragment.app.FragmentActivity activity2 = activity.requireActivity();
                // The updater gets this fragment and is passed to startForResult to receive the
                // system page's result.
                BatteryOptionUpdater updater = new BatteryOptionUpdater(activity);
                try {
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:" + activity2.getPackageName()));
                    // 在 1 到 9999 之间随机取一个请求码
                    List nums = CollectionsKt.toMutableList(new IntRange(1, 9999));
                    Collections.shuffle(nums);
                    // Shuffling the full 9999-element list and taking its first element gives each
                    // code from 1 to 9999 the same chance.
                    int code = ((Number) CollectionsKt.first(nums)).intValue();
                    AndroidHelper.startForResult(activity2, intent, code, updater);
                } catch (Exception unused) {
                    // Any failure to build or start the request, such as no activity handling the
                    // action, ends with the failure tip.
                    MainThreadPoster.post(activity.requireContext(), R.string.rt_open_quick_settings_failed_tip);
                }
            }

            return Unit.INSTANCE;
        }
    }

    /**
     * Handler for the auto-start button. The vendor helper lists (package, class) pairs of
     * auto-start settings screens to try.
     */
    private final class AutoStartAction extends Lambda implements Function1 {
        public AutoStartAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            AntiDisconnectFragment state = AntiDisconnectFragment.this;
            Application application = state.requireActivity().getApplication();
            BatteryHelper helper = RomHelper.createVendorHelper(application, RomHelper.getVendor());
            List<Pair<String, String>> components = helper.getAutoStartComponents();
            Context context = helper.context;
            // 先逐个尝试打开自启动设置页，都失败时再按包名打开应用
            for (int index = 0; index < components.size(); index++) {
                // The first component that starts ends the handler, and a throw moves on to the
                // next pair. With an empty list the loop is skipped.
                try {
                    AppUtils.INSTANCE.startActivityByName(context, components.get(index).getFirst(),
                            components.get(index).getSecond());
                    return Unit.INSTANCE;
                } catch (Throwable unused) {
                }
            }
            // A HashSet removes duplicate package names, so each package is tried once but in no
            // fixed order.
            HashSet<String> packages = new HashSet<>();
            for (Pair<String, String> component : components) {
                packages.add(component.getFirst());
            }
            for (String next : packages) {
                try {
                    // launchApp returning false or throwing both move on to the next package.
                    if (AppUtils.INSTANCE.launchApp(context, next)) {
                        return Unit.INSTANCE;
                    }
                } catch (Throwable unused2) {
                }
            }
            // Reached only when every component and every package failed, including when the
            // vendor list is empty.
            MainThreadPoster.post(state.requireContext(), R.string.rt_open_quick_settings_failed_tip);
            return Unit.INSTANCE;
        }
    }
}
