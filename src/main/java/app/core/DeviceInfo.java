/*
 * Gathers device properties into kotlin.Lazy values; each loader runs once, on the first read, and
 * the typed getters cast the cached result. Several loaders read strings from the AppGlobals
 * config, while others query Build, the system settings or MediaDrm. isQualcommAdreno combines the
 * hardware value, the GpuInfo that outside code may store in gpuInfo, and the device code. The
 * android id and DRM loaders catch failures and return an empty string instead of throwing.
 */
package app.core;

import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;

import app.codec.CodecUtil;
import security.AppGlobals;

import cn.garlavik.go.recorder.AhQApplication;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DeviceInfo {

    /**
     * Holds the parsed integer config level, or -1 when the value is absent or not a number.
     */
    public static final kotlin.Lazy configLevel;
    public static final kotlin.Lazy model;
    public static final kotlin.Lazy platform;
    public static final kotlin.Lazy hardware;
    public static final kotlin.Lazy deviceCode;
    public static final kotlin.Lazy brand;
    public static final kotlin.Lazy abi;
    public static final kotlin.Lazy drmId;
    public static final kotlin.Lazy androidId;
    /**
     * Written by code outside this class. While it is null, isQualcommAdreno skips the GPU check
     * and falls back to the codename list.
     */
    public static GpuInfo gpuInfo;

    static {
        configLevel = kotlin.LazyKt.lazy(ConfigLevelLoader.INSTANCE);
        model = kotlin.LazyKt.lazy(ModelLoader.INSTANCE);
        platform = kotlin.LazyKt.lazy(PlatformLoader.INSTANCE);
        hardware = kotlin.LazyKt.lazy(HardwareLoader.INSTANCE);
        deviceCode = kotlin.LazyKt.lazy(DeviceCodeLoader.INSTANCE);
        brand = kotlin.LazyKt.lazy(BrandLoader.INSTANCE);
        kotlin.LazyKt.lazy(ArmLevelOneCheck.INSTANCE);
        kotlin.LazyKt.lazy(ArmLevelZeroCheck.INSTANCE);
        abi = kotlin.LazyKt.lazy(AbiLoader.INSTANCE);
        drmId = kotlin.LazyKt.lazy(DrmIdLoader.INSTANCE);
        androidId = kotlin.LazyKt.lazy(AndroidIdLoader.INSTANCE);
        kotlin.LazyKt.lazy(FingerprintLoader.INSTANCE);
    }

    public static String getAndroidId() {
        Object value = androidId.getValue();
        return (String) value;
    }

    public static String getDeviceCode() {
        Object value = deviceCode.getValue();
        return (String) value;
    }

    public static String getBrand() {
        Object value = brand.getValue();
        return (String) value;
    }

    /**
     * Joins platform and android id with a pipe, so platform "p" and id "a1" give the key "p|a1".
     */
    public static String getDeviceKey() {
        return getPlatform() + "|" + getAndroidId();
    }

    public static String getHardware() {
        Object value = hardware.getValue();
        return (String) value;
    }

    public static String getPlatform() {
        Object value = platform.getValue();
        return (String) value;
    }

    public static String getModel() {
        Object value = model.getValue();
        return (String) value;
    }

    /** The Android release the device runs, such as "14". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // True on Qualcomm hardware with an Adreno 650 or newer GPU, or with one of the listed codenames.
    public static final boolean isQualcommAdreno() {
        String found;
        // Returns false at once unless the hardware value contains "qcom" in exact case, so
        // neither the GPU check nor the codename check runs on other chips.
        if (!kotlin.text.StringsKt.contains(getHardware(), "qcom", false)) {
            return false;
        }
        GpuInfo gpuInfo = DeviceInfo.gpuInfo;
        if (gpuInfo != null) {
            String lowerCase = gpuInfo.glVendor.toLowerCase(Locale.ROOT);
            if (kotlin.text.StringsKt.contains(lowerCase, "qualcomm", false)) {
                String lowerCase2 = gpuInfo.glRenderer.toLowerCase(Locale.ROOT);
                if (kotlin.text.StringsKt.contains(lowerCase2, "adreno", false)) {
                    // Takes the last space-separated token of the renderer. For example, "Adreno
                    // (TM) 740" gives "740", which is parsed and compared with 650.
                    List parts = kotlin.text.StringsKt.split(gpuInfo.glRenderer, new String[]{" "}, false, 0);
                    String last = parts.isEmpty() ? null : (String) parts.get(parts.size() - 1);
                    if (last != null && CodecUtil.parseInt(last) >= 650) {
                        return true;
                    }
                }
            }
        }
        // This fallback needs an exact match of the lower-cased device code against the list. It
        // is reached when there is no GpuInfo or the renderer check does not pass.
        String[] codenames = {"sun", "lanai", "pineapple", "shennong", "manet", "houji", "kalama", "taro", "diting", "thor", "crow", "garnet", "marble"};
        int index = 0;
        while (true) {
            // The bound 13 equals the list length, so adding a codename means raising it too.
            if (index >= 13) {
                found = null;
                break;
            }
            found = codenames[index];
            String lowerCase3 = getDeviceCode().toLowerCase(Locale.ROOT);
            if (kotlin.jvm.internal.Intrinsics.areEqual(found, lowerCase3)) {
                break;
            }
            index++;
        }
        // found is null only when the loop ran past the end without a match.
        return found != null;
    }

    /**
     * Computes the flag held by the abi lazy value.
     */
    public static final class AbiLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final AbiLoader INSTANCE = new AbiLoader(0);

        public AbiLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // True when arm64-v8a is among the ABIs the device reports as supported.
            String[] abis = Build.SUPPORTED_ABIS;
            return kotlin.collections.ArraysKt.contains(abis, "arm64-v8a");
        }
    }

    public static final class ArmLevelZeroCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ArmLevelZeroCheck INSTANCE = new ArmLevelZeroCheck(0);

        public ArmLevelZeroCheck(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // Reading configLevel forces its loader, so the config is read on the first check if
            // it was not read before.
            int rank = ((Number) configLevel.getValue()).intValue();
            return Boolean.valueOf(rank == 0);
        }
    }

    public static final class ArmLevelOneCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ArmLevelOneCheck INSTANCE = new ArmLevelOneCheck(0);

        public ArmLevelOneCheck(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            int rank = ((Number) configLevel.getValue()).intValue();
            return Boolean.valueOf(rank == 1);
        }
    }

    public static final class AndroidIdLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final AndroidIdLoader INSTANCE = new AndroidIdLoader(0);

        public AndroidIdLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            try {
                AhQApplication application = AhQApplication.instance;
                // Any exception thrown while reaching the application or the settings yields an
                // empty string instead.
                return Settings.System.getString(AhQApplication.InstanceHolder.getInstance().getContentResolver(), "android_id");
            } catch (Exception unused) {
                return "";
            }
        }
    }

    public static final class BrandLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final BrandLoader INSTANCE = new BrandLoader(0);

        public BrandLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // Reads a config string through AppGlobals, using the key that AppGlobals.decode
            // returns.
            return AppGlobals.getConfig().optString(AppGlobals.decode(""));
        }
    }

    public static final class ConfigLevelLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ConfigLevelLoader INSTANCE = new ConfigLevelLoader(0);

        public ConfigLevelLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            Integer number;
            String value = AppGlobals.getConfig().optString(AppGlobals.decode(""));
            // Text that is not a number parses to null and becomes -1. For example, "2" gives 2
            // and "x2" gives -1.
            return Integer.valueOf((number = kotlin.text.StringsKt.toIntOrNull(value)) == null ? -1 : number.intValue());
        }
    }

    public static final class DeviceCodeLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final DeviceCodeLoader INSTANCE = new DeviceCodeLoader(0);

        public DeviceCodeLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // Uses the same AppGlobals config lookup as the brand loader.
            return AppGlobals.getConfig().optString(AppGlobals.decode(""));
        }
    }

    public static final class DrmIdLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final DrmIdLoader INSTANCE = new DrmIdLoader(0);

        public DrmIdLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // Declared outside the try so the catch block can release it when a later step throws.
            MediaDrm mediaDrm = null;
            String id;
            try {
                // Widevine DRM scheme
                UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                mediaDrm = new MediaDrm(uuid);
                // The raw unique id is hashed with SHA-256, and only the encoded digest is kept,
                // not the raw bytes.
                byte[] propertyByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId");
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(propertyByteArray);
                byte[] digest = messageDigest.digest();
                id = CodecUtil.encode(digest, false);
            } catch (Throwable th) {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
                return "";
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // Also released on the success path, so no MediaDrm session is kept after the id is
            // read.
            mediaDrm.release();
            return id;
        }
    }

    public static final class FingerprintLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final FingerprintLoader INSTANCE = new FingerprintLoader(0);

        public FingerprintLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return Build.FINGERPRINT;
        }
    }

    public static final class HardwareLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final HardwareLoader INSTANCE = new HardwareLoader(0);

        public HardwareLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // Uses the same config lookup as the other config loaders; isQualcommAdreno searches
            // its result for "qcom".
            return AppGlobals.getConfig().optString(AppGlobals.decode(""));
        }
    }

    public static final class ModelLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ModelLoader INSTANCE = new ModelLoader(0);

        public ModelLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return AppGlobals.getConfig().optString(AppGlobals.decode(""));
        }
    }

    public static final class PlatformLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final PlatformLoader INSTANCE = new PlatformLoader(0);

        public PlatformLoader(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            // Uses the same config lookup as the other loaders; getDeviceKey puts its result
            // before the pipe.
            return AppGlobals.getConfig().optString(AppGlobals.decode(""));
        }
    }
}
