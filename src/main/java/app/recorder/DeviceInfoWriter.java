/*
 * Coroutine body that gathers device identifiers and the app's voice, engine and other settings
 * into a plain-text report, then writes it to a file in the log directory. create builds a fresh
 * instance for the given continuation, and invoke runs it at once. The body has no suspension
 * point, so it finishes in a single invokeSuspend call and returns Unit.
 */
package app.recorder;

import java.io.File;

import cn.garlavik.go.recorder.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.storage.AppStorage;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.CoroutineScope;
import app.core.AndroidUtilsKt;
import app.core.AppInfoKt;
import app.core.DeviceInfo;
import app.core.PreferenceUtil;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.AhQRecorderCore$setDetectEnable$1", f = "AhQRecorderCore.kt", l = {}, m = "invokeSuspend")
public final class DeviceInfoWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeviceInfoWriter(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created per invocation, so no state carries over between runs.
        return ((DeviceInfoWriter) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result holds a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        String platform = DeviceInfo.getPlatform();
        String model = DeviceInfo.getModel();
        String id = DeviceInfo.getHardware();
        String deviceCode = DeviceInfo.getDeviceCode();
        String brand = DeviceInfo.getBrand();
        // The five device values are substituted into the R.string.device format resource.
        String device = AndroidUtilsKt.getFormattedString(R.string.device, platform, model, id, deviceCode, brand);
        StringBuilder sb = new StringBuilder();
        sb.append(AppInfoKt.getAppLabel() + " " + device);
        sb.append("\n\n");
        sb.append("-语音设置-\n");
        // The muted flag is negated, so the line shows true when the reminder is not muted.
        sb.append("    识子成功提醒:" + (!AppStorage.isRecognitionReminderMuted()));
        sb.append('\n');
        // Preference defaults apply when a key was never stored: true here, and false for the
        // speech-repeat key.
        sb.append("    打吃和提子提醒:" + PreferenceUtil.getBoolean("KEY_ATARI_AND_CAPTURE_REMINDER", true));
        sb.append('\n');
        sb.append("    棋盘锁定超时提醒:" + AppStorage.isLockTimeoutReminderEnabled());
        sb.append('\n');
        sb.append("    重复播报推荐的坐标:" + PreferenceUtil.getBoolean("KEY_SPEECH_REPEAT", false));
        sb.append("\n\n");
        sb.append("-引擎设置-\n");
        String[] gameStyles = AndroidUtilsKt.getStringArray(R.array.game_styles);
        int styleIndex = PreferenceUtil.prefs.getInt("KEY_GAME_STYLE", 0);
        // getOrNull returns null for an index outside the array, so an unknown style index prints
        // "null" instead of throwing.
        sb.append("    AI棋风:" + ArraysKt.getOrNull(gameStyles, styleIndex));
        sb.append('\n');
        sb.append("    陪练模式:" + PreferenceUtil.getBoolean("KEY_SPARRING_MODE", false));
        sb.append('\n');
        sb.append("    持续分析:" + PreferenceUtil.getBoolean("KEY_ANALYSE_PONDERING_V2", false));
        sb.append('\n');
        // Printed as a range; with both keys unset it reads "2 ~ 10".
        sb.append("    单步时长限制:" + PreferenceUtil.prefs.getInt("KEY_CUSTOM_MIN_BYOYOMI_2", 2) + " ~ " + PreferenceUtil.prefs.getInt("KEY_CUSTOM_MAX_BYOYOMI_2", 10));
        sb.append('\n');

        String[] modes = AndroidUtilsKt.getStringArray(R.array.modes);
        int modeIndex = AppStorage.getDifficultyMode();
        sb.append("    难度模式:" + ArraysKt.getOrNull(modes, modeIndex));
        sb.append('\n');

        // Mode 0 reports only the fixed rank. Any other mode reports the two playout limits and
        // the chosen engine.
        if (AppStorage.getDifficultyMode() == 0) {
            int mode = AppStorage.getFixedRank();
            sb.append("固定段位:" + mode);
        } else {
            sb.append("一选计算量上限:" + PreferenceUtil.prefs.getInt("KEY_CUSTOM_FIRST_PLAYOUT", 3200));
            sb.append('\n');
            sb.append("总计算量上限:" + PreferenceUtil.prefs.getInt("KEY_CUSTOM_TOTAL_PLAYOUT", 10000));
            sb.append('\n');

            String[] engines = AndroidUtilsKt.getStringArray(R.array.engines);
            // The default of -1 lies outside any array, so with no engine saved, getOrNull yields
            // null and the line reads "null".
            int engineIndex = PreferenceUtil.prefs.getInt("KEY_CUSTOM_ENGINE", -1);
            Object engineName = ArraysKt.getOrNull(engines, engineIndex);
            sb.append("引擎:" + engineName);
        }
        sb.append('\n');
        sb.append("\n-其他设置-\n");

        sb.append("    对弈平台落子方式:" + AndroidUtilsKt.getStringArray(R.array.play_methods)[AppStorage.getPlayMethod()]);
        sb.append('\n');
        sb.append("    棋盘自动重定向:" + PreferenceUtil.getBoolean("KEY_AUTO_REDETECT_V2", false));
        sb.append('\n');

        // 写入设备信息文件
        File deviceLogFile = new File(StoragePaths.getLogDirectory(), "Device_1.6.2.txt");
        String logContent = sb.toString();
        Intrinsics.checkNotNullExpressionValue(logContent, "toString(...)");
        // The file name is fixed, so every run writes to the same path in the log directory.
        AppStorage.writeText(deviceLogFile, logContent);
        return Unit.INSTANCE;
    }

    // Arity 2 matches invoke's scope and continuation parameters.
    public DeviceInfoWriter(Continuation continuation) {
        super(2, continuation);
    }
}
