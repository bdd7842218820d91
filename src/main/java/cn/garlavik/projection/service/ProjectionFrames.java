package cn.garlavik.projection.service;

/**
 * Where the screen's frames come from: the running MediaProjectionService, whose ImageReader
 * holds the newest frame (ScreenCaptureAction reads it). MediaProjectionConnection sets it when
 * the service is bound; without it no frame can be read.
 */
public final class ProjectionFrames {
    public static volatile MediaProjectionService projectionService;
    /** The connection the service is bound through, kept to unbind it. */
    public static volatile android.content.ServiceConnection projectionConnection;
    /** The notification the service shows in the foreground; the connection hands it over. */
    public static volatile provider.NotificationProvider captureCallback;
}
