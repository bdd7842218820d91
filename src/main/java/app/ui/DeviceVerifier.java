/*
 * Checks at launch whether this installation's activation code is still accepted for this device,
 * and reports flagged states. verifyDevice first replays flags persisted under the current code.
 * It then builds a Device record and queries the backend for a matching record. The record holds
 * the code, a device signature, the phone number, the app version, hardware details and a bit mask
 * from buildFlags. The query listener gets three actions that set a flag and report it, or clear
 * the flags. scheduleReport sends an analytics event and replaces whatever is pending on a shared
 * main-thread handler with one delayed task.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Looper;

import app.analytics.AnalyticsEvent;
import app.core.AppInfoKt;
import app.core.DeviceInfo;
import app.core.GpuInfo;
import app.core.PreferenceUtil;
import app.recorder.ui.ActivationApiKt;
import app.recorder.ui.DeviceQueryListener;

import camera.DeferredAction;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.go.recorder.manager.Device;

import com.badoo.mobile.util.WeakHandler;
import com.umeng.cconfig.UMRemoteConfig;

import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.LongRange;

import okhttp3.OkHttpClient;
import security.AppGlobals;
import util.DeviceFlags;

public final class DeviceVerifier {

    /**
     * Only ever set to true in this class; volatile so the write is seen by other threads.
     */
    public static volatile boolean reportScheduled;
    /**
     * scheduleReport clears everything pending on this handler before posting, so each call leaves
     * only its own delayed task queued.
     */
    public static final WeakHandler retryHandler = new WeakHandler(Looper.getMainLooper());

    public static void verifyDevice() {
        boolean enabled = AppConfigHelper.enabled;
        // Verification runs unless the remote value is exactly the string false; any other value
        // proceeds.
        if (!Intrinsics.areEqual(UMRemoteConfig.getInstance().getConfigValue("VERIFY_DEVICE_WHEN_LAUNCH"), "false")) {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            // Flags stored under the current activation code are replayed on every run. A BD flag
            // reports action 1 and deletes the license again, and a CD flag reports action 2. Both
            // can fire in one run.
            if (PreferenceUtil.getBoolean("KEY_BD_" + LicenseUtil.getCdkey(), false)) {
                scheduleReport("1");
                LicenseUtil.deleteLicense();
            }
            if (PreferenceUtil.getBoolean("KEY_CD_" + LicenseUtil.getCdkey(), false)) {
                scheduleReport("2");
            }
            Device device = new Device();
            device.setActivationCode(LicenseUtil.getCdkey());
            // Platform, drmId value and Android id are joined with " | "; the query below matches
            // on this together with the activation code.
            device.setSignature(DeviceInfo.getPlatform() + " | " + (String) DeviceInfo.drmId.getValue() + " | " + DeviceInfo.getAndroidId());
            device.setPhoneNumber(PreferenceUtil.getString("KEY_PHONE_NUMBER"));
            device.setAppVersion(AppInfoKt.getVersionName() + " | " + AppInfoKt.getVersionCode());
            String hardware = DeviceInfo.getHardware();
            String deviceCode = DeviceInfo.getDeviceCode();
            String brand = DeviceInfo.getBrand();
            GpuInfo gpuInfo = DeviceInfo.gpuInfo;
            String renderer = "";
            String vendor;
            // Missing GPU info, or a null vendor or renderer, becomes an empty string, so the
            // hardware string keeps all five of its " | "-separated slots.
            if (gpuInfo == null || (vendor = gpuInfo.glVendor) == null) {
                vendor = "";
            }
            if (gpuInfo != null) {
                String glRenderer = gpuInfo.glRenderer;
                if (glRenderer != null) {
                    renderer = glRenderer;
                }
            }
            device.setHardware(hardware + " | " + deviceCode + " | " + brand + " | " + vendor + " | " + renderer);
            device.setIntegrity(AppGlobals.nativeCrypto().iI());
            // Same bit mask that scheduleReport sends as the type of its event.
            device.setDangerous(buildFlags());
            OkHttpClient httpClient = ActivationApiKt.getHttpClient();
            ResetBdFlagAction onE = ResetBdFlagAction.instance;
            Intrinsics.checkNotNullParameter(onE, "onE");
            MarkBdAction onB = MarkBdAction.instance;
            Intrinsics.checkNotNullParameter(onB, "onB");
            MarkCdAction onC = MarkCdAction.instance;
            Intrinsics.checkNotNullParameter(onC, "onC");
            BmobQuery query = new BmobQuery<>();
            query.addWhereEqualTo("activationCode", device.getActivationCode());
            query.addWhereEqualTo("signature", device.getSignature());
            query.addWhereEqualTo("app", "manuals");
            // Results arrive through the listener, which is handed the device and the three
            // actions.
            query.findObjects(new DeviceQueryListener(device, onB, onC, onE));
        }
    }

    public static void scheduleReport(String action) {
        // Set before the event is built and sent.
        reportScheduled = true;
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventId = "3021";
        event.addParam("action", action);
        // The type parameter carries the current mask as decimal text; for example, a rooted
        // device behind a proxy sends 1 | 32 = 33.
        event.addParam("type", String.valueOf(buildFlags()));
        event.send();
        WeakHandler retryScheduler = retryHandler;
        // Passing null removes every pending callback and message, so repeated reports do not
        // stack delayed tasks.
        retryScheduler.removeCallbacksAndMessages(null);
        DeferredAction task = new DeferredAction(2);
        // The delay is drawn from 60 000 to 180 000 ms with both ends included, that is, one to
        // three minutes.
        LongRange range = new LongRange(60000L, 180000L);
        Random random = Random.Default;
        Intrinsics.checkNotNullParameter(random, "random");
        long millis;
        try {
            millis = RandomKt.nextLong(random, range);
        } catch (IllegalArgumentException e) {
            // nextLong rejects an empty range with IllegalArgumentException, which is rethrown
            // here as NoSuchElementException.
            throw new NoSuchElementException(e.getMessage());
        }
        retryScheduler.postDelayed(task, millis);
    }

    // Collects the detection results into a bit mask.
    public static int buildFlags() {
        // Bits are 1 rooted, 2 emulator, 4 hooked, 8 debuggable, 16 tampered, 32 proxy, 64 invalid
        // license, 128 no valid cdkey and 256 virtual. For example, emulator plus invalid license
        // gives 2 | 64 = 66. The plain assignment for bit 1 acts as an OR because flags starts at
        // 0.
        int flags = 0;
        if (DeviceFlags.isRooted) {
            flags = 1;
        }
        if (DeviceFlags.isEmulator) {
            flags |= 2;
        }
        if (DeviceFlags.isHooked) {
            flags |= 4;
        }
        if (DeviceFlags.isDebuggable) {
            flags |= 8;
        }
        if (DeviceFlags.isTampered) {
            flags |= 16;
        }
        if (DeviceFlags.isProxy) {
            flags |= 32;
        }
        if (!LicenseUtil.isValid()) {
            flags |= 64;
        }
        if (!LicenseUtil.hasValidCdkey()) {
            flags |= 128;
        }
        if (DeviceFlags.isVirtual) {
            flags |= 256;
        }
        return flags;
    }

    @SuppressWarnings("unused")
    public static final class ResetBdFlagAction extends Lambda implements Function0 {
        public static final ResetBdFlagAction instance = new ResetBdFlagAction(0);

        public ResetBdFlagAction(int i) {
            super(i);
        }

        @Override
        public final Object invoke() {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            PreferenceUtil.putBoolean("KEY_BD_" + LicenseUtil.getCdkey(), false);
            PreferenceUtil.putBoolean("KEY_CD_" + LicenseUtil.getCdkey(), false);
            return Unit.INSTANCE;
        }
    }

    @SuppressWarnings("unused")
    public static final class MarkBdAction extends Lambda implements Function0 {
        public static final MarkBdAction instance = new MarkBdAction(0);

        public MarkBdAction(int i) {
            super(i);
        }

        @Override
        public final Object invoke() {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            PreferenceUtil.putBoolean("KEY_BD_" + LicenseUtil.getCdkey(), true);
            scheduleReport("1");
            LicenseUtil.deleteLicense();
            return Unit.INSTANCE;
        }
    }

    @SuppressWarnings("unused")
    public static final class MarkCdAction extends Lambda implements Function0 {
        public static final MarkCdAction instance = new MarkCdAction(0);

        public MarkCdAction(int i) {
            super(i);
        }

        @Override
        public final Object invoke() {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            PreferenceUtil.putBoolean("KEY_CD_" + LicenseUtil.getCdkey(), true);
            scheduleReport("2");
            return Unit.INSTANCE;
        }
    }
}
