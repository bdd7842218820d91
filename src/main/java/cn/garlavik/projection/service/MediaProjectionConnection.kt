package cn.garlavik.projection.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * The connection the screen-capture service is bound through: while bound, the running service is
 * the screen's frame source.
 */
class MediaProjectionConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        ProjectionFrames.projectionService = (binder as MediaProjectionService.LocalBinder).service
        ProjectionFrames.projectionService?.notificationProvider = ProjectionFrames.captureCallback
    }

    override fun onServiceDisconnected(name: ComponentName) {
        ProjectionFrames.projectionService = null
    }
}
