package service;

/** The id of the screen-capture service's foreground notification. */
public final class ServiceConstants {
    public static final int NOTIFICATION_ID = 10086;

    private ServiceConstants() {
    }
}
