package cn.garlavik.projection.service;

/**
 * Where the screen's frames come from: the running MediaProjectionService, whose ImageReader
 * holds the newest frame (ScreenCaptureAction reads it). MediaProjectionConnection sets it when
 * the service is bound; without it no frame can be read.
 */
public final class ProjectionFrames {
    public static volatile MediaProjectionService projectionService;
}
