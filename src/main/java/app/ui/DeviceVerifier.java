package app.ui;

import android.content.SharedPreferences;
import android.os.Looper;

import app.analytics.AnalyticsEvent;
import app.core.AppInfoKt;
import app.core.DeviceInfo;
import app.core.GpuInfo;
import app.core.PreferenceUtil;
import app.integrity.IntegrityChecker;
import app.recorder.ui.ActivationApiKt;
import app.recorder.ui.DeviceQueryListener;

import camera.DeferredAction;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.go.recorder.manager.Device;

import com.umeng.cconfig.UMRemoteConfig;

import java.util.NoSuchElementException;
import java.util.concurrent.locks.Lock;

import okhttp3.OkHttpClient;

/**
 * Sends this device's activation record to be matched on the server and reports stored flags. All
 * of its state is static.
 */
public final class DeviceVerifier {

    public static final s3.a_2 retryHandler = new s3.a_2(Looper.getMainLooper());

    public static void verifyDevice() {
        boolean enabled = AppConfig.enabled;
        // The VERIFY_DEVICE_WHEN_LAUNCH remote config value decides whether any of this runs.
        if (!z8.j_2.a(UMRemoteConfig.getInstance().getConfigValue("VERIFY_DEVICE_WHEN_LAUNCH"), "false")) {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            // Flags are keyed by activation code, so a new code starts with both flags unset. A
            // stored flag is reported again on every launch, before the query is sent.
            if (PreferenceUtil.getBoolean("KEY_BD_" + AuthStore.getActivationCode(), false)) {
                scheduleReport("1");
                AuthStore.handleBdFlag();
            }
            if (PreferenceUtil.getBoolean("KEY_CD_" + AuthStore.getActivationCode(), false)) {
                scheduleReport("2");
            }
            Device device = new Device();
            device.setActivationCode(AuthStore.getActivationCode());
            // For example, platform P, DRM id D and Android id A give "P | D | A". The query
            // matches this exact string.
            device.setSignature(DeviceInfo.getPlatform() + " | " + (String) DeviceInfo.drmDeviceId.getValue() + " | " + DeviceInfo.getAndroidId());
            device.setPhoneNumber(PreferenceUtil.getString("KEY_PHONE_NUMBER"));
            device.setAppVersion(AppInfoKt.getVersionName() + " | " + AppInfoKt.getVersionCode());
            String hardware = DeviceInfo.getHardware();
            String deviceCode = DeviceInfo.getDeviceCode();
            String brand = DeviceInfo.getBrand();
            GpuInfo gpuInfo = DeviceInfo.gpuInfo;
            String renderer = "";
            String vendor;
            // Missing GPU info, or a null field within it, becomes an empty part, so the hardware
            // string always has five parts.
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
            device.setIntegrity(IntegrityChecker.getInstance().iI());
            device.setDangerous(buildFlags());
            OkHttpClient httpClient = ActivationApiKt.httpClient;
            ResetBdFlagAction onE = ResetBdFlagAction.instance;
            z8.j_2.f(onE, "onE");
            MarkBdAction onB = MarkBdAction.instance;
            z8.j_2.f(onB, "onB");
            MarkCdAction onC = MarkCdAction.instance;
            z8.j_2.f(onC, "onC");
            // Matches on activation code, signature and app "manuals". The listener receives the
            // three actions that set or clear the stored flags.
            BmobQuery query = new BmobQuery<>();
            query.addWhereEqualTo("activationCode", device.getActivationCode());
            query.addWhereEqualTo("signature", device.getSignature());
            query.addWhereEqualTo("app", "manuals");
            query.findObjects(new DeviceQueryListener(device, onB, onC, onE));
        }
    }

    /**
     * Sends event 3021 with the action and the current flag mask, then schedules one delayed task.
     */
    public static void scheduleReport(String action) {
        VerifyFlag.reportScheduled = true;
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventId = "3021";
        event.put("action", action);
        event.put("type", String.valueOf(buildFlags()));
        event.send();
        s3.a_2 retryScheduler = retryHandler;
        // Pending callbacks and messages are cleared first, so repeated reports leave only the
        // newest delayed task posted.
        retryScheduler.a.removeCallbacksAndMessages(null);
        DeferredAction task = new DeferredAction(2);
        // These bounds become the postDelayed delay, which is in milliseconds, so they span one to
        // three minutes.
        d9.f_2 range = new d9.f_2(60000L, 180000L);
        b9.c_2.a_2 random = b9.c_2.a;
        z8.j_2.f(random, "random");
        long millis;
        try {
            millis = a0.m_2.r0(random, range);
        } catch (IllegalArgumentException e) {
            // Rethrown as NoSuchElementException with the same message.
            throw new NoSuchElementException(e.getMessage());
        }
        // Link the task into the handler's runnable chain before posting it
        s3.a_2.a_3 node = new s3.a_2.a_3(retryScheduler.b, task);
        s3.a_2.a_3 listNode = retryScheduler.c;
        Lock lock = listNode.d;
        lock.lock();
        try {
            // The new node goes right after the head. Its back link is the head and its forward
            // link the old first node, whose back link now points to it. All of this happens under
            // the head's lock.
            s3.a_2.a_3 next = listNode.a;
            if (next != null) {
                next.b = node;
            }
            node.a = next;
            listNode.a = node;
            node.b = listNode;
        } finally {
            lock.unlock();
        }
        retryScheduler.a.postDelayed(node.c, millis);
    }

    // Collects the detection results into a bit mask.
    public static int buildFlags() {
        int flags = 0;
        if (SecurityFlags.first) {
            flags = 1;
        }
        if (SecurityFlags.second) {
            flags |= 2;
        }
        if (SecurityFlags.third) {
            flags |= 4;
        }
        if (SecurityFlags.fourth) {
            flags |= 8;
        }
        if (SecurityFlags.fifth) {
            flags |= 16;
        }
        if (SecurityFlags.sixth) {
            flags |= 32;
        }
        if (!AuthStore.isFirstCheckPassed()) {
            flags |= 64;
        }
        if (!AuthStore.isSecondCheckPassed()) {
            flags |= 128;
        }
        if (SecurityFlags.seventh) {
            flags |= 256;
        }
        return flags;
    }

    @SuppressWarnings("unused")
    public static final class ResetBdFlagAction extends z8.k_2 implements y8.a_2 {
        public static final ResetBdFlagAction instance = new ResetBdFlagAction(0);

        public ResetBdFlagAction(int i) {
            super(i);
        }

        @Override
        public final Object invoke() {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            PreferenceUtil.putBoolean("KEY_BD_" + AuthStore.getActivationCode(), false);
            PreferenceUtil.putBoolean("KEY_CD_" + AuthStore.getActivationCode(), false);
            return m8.k_2.a;
        }
    }

    @SuppressWarnings("unused")
    public static final class MarkBdAction extends z8.k_2 implements y8.a_2 {
        public static final MarkBdAction instance = new MarkBdAction(0);

        public MarkBdAction(int i) {
            super(i);
        }

        @Override
        public final Object invoke() {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            PreferenceUtil.putBoolean("KEY_BD_" + AuthStore.getActivationCode(), true);
            scheduleReport("1");
            AuthStore.handleBdFlag();
            return m8.k_2.a;
        }
    }

    @SuppressWarnings("unused")
    public static final class MarkCdAction extends z8.k_2 implements y8.a_2 {
        public static final MarkCdAction instance = new MarkCdAction(0);

        public MarkCdAction(int i) {
            super(i);
        }

        @Override
        public final Object invoke() {
            SharedPreferences sharedPreferences = PreferenceUtil.prefs;
            PreferenceUtil.putBoolean("KEY_CD_" + AuthStore.getActivationCode(), true);
            scheduleReport("2");
            return m8.k_2.a;
        }
    }
}
