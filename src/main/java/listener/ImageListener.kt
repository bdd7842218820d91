package listener

import android.media.ImageReader
import cn.garlavik.projection.service.MediaProjectionService

/**
 * Told by the screen's ImageReader that a frame is ready: the service's running flag lets the next
 * capture read it (one read per flag), and the service's callback hears of it.
 */
class ImageListener(private val service: MediaProjectionService) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        service.running.set(true)
        service.callback?.onImageAvailable()
    }
}
