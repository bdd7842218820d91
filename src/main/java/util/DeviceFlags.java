package util;

/**
 * What the environment checks found on this device, one flag each, in the order of their bits in
 * Device.dangerous (D_R, D_S, D_X, D_D, D_A, D_P, then D_C). Nothing in this checkout runs those
 * checks, so each flag stays false unless something sets it.
 */
public final class DeviceFlags {
    public static volatile boolean isRooted;
    public static volatile boolean isEmulator;
    public static volatile boolean isHooked;
    public static volatile boolean isDebuggable;
    public static volatile boolean isTampered;
    public static volatile boolean isProxy;
    public static volatile boolean isVirtual;

    private DeviceFlags() {
    }
}
