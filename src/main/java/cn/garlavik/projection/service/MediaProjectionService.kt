/*
 * A bound service that mirrors the screen into an ImageReader through a MediaProjection virtual
 * display, passing frames to an ImageListener. Clients reach the instance through LocalBinder, set
 * mediaProjection, then call createImageReader. A configuration change rebuilds both the reader
 * and the display at the new real size. onDestroy releases the reader, then the display, then the
 * projection, and removes the foreground notification. Failures are sent as analytics event
 * "3001", tagged with where they happened.
 */
package cn.garlavik.projection.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.WindowManager
import app.analytics.AnalyticsEvent
import app.core.getAppLabel
import app.util.AppUtils
import callback.ImageCallback
import androidx.core.app.ServiceCompat
import listener.ImageListener
import provider.NotificationProvider
import java.util.concurrent.atomic.AtomicBoolean

class MediaProjectionService: Service() {

    /**
     * If this is still null when createImageReader runs, virtualDisplay ends up null.
     */
    var mediaProjection: MediaProjection? = null
    var virtualDisplay: VirtualDisplay? = null
    @JvmField
    var imageReader: ImageReader? = null
    var callback: ImageCallback? = null
    @JvmField
    val running = AtomicBoolean(false)
    /** The foreground notification shown while the screen is captured. */
    var notificationProvider: NotificationProvider? = null

    /**
     * In-process clients get the service object itself through this binder.
     */
    inner class LocalBinder : Binder() {
        val service: MediaProjectionService get() = this@MediaProjectionService
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    @SuppressLint("WrongConstant")
    fun createImageReader(){
        try {
            val metrics = DisplayMetrics()
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            // Real metrics cover the whole physical screen, including system bars.
            display.getRealMetrics(metrics)
            val screenWidth = metrics.widthPixels
            val screenHeight = metrics.heightPixels
            val screenDensity = metrics.densityDpi
            // The old reader is closed before it is replaced, so repeated calls do not pile up
            // readers. With maxImages of 2, at most two frames can be held at once.
            imageReader?.close()
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2)
            imageReader?.setOnImageAvailableListener(ImageListener(this), null)
            // The old display is released before a new one is pointed at the new reader's surface.
            virtualDisplay?.release()
            // AUTO_MIRROR copies the default display's content, and no callback or handler is
            // passed.
            virtualDisplay = mediaProjection?.createVirtualDisplay(getAppLabel(),
                screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader?.surface,
                null, null)
        }catch (e: Throwable){
            // Because Throwable is caught, a failure midway can leave a new reader but no virtual
            // display.
            AnalyticsEvent().apply {
                eventId = "3001"
                addParam("exception", e.toString())
                addParam("position", "createImageReader")
            }.send()
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            running.set(false)
            imageReader?.close()
            imageReader = null
            virtualDisplay?.release()
            virtualDisplay = null
            mediaProjection?.stop()
            mediaProjection = null
            if (Build.VERSION.SDK_INT >= 24){
                // STOP_FOREGROUND_REMOVE also removes the notification.
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
        }catch (e: Exception){
            AnalyticsEvent().apply {
                eventId = "3001"
                addParam("exception", e.toString())
                addParam("position", "destroyImageReader")
            }.send()
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Resources such as the label from getAppLabel are read through the context returned by
        // wrapLocaleContext.
        val context = AppUtils.wrapLocaleContext(newBase)
        super.attachBaseContext(context)
    }

    /**
     * Each bind returns a fresh LocalBinder over the same service.
     */
    override fun onBind(intent: Intent): IBinder = LocalBinder()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation swaps the dimensions, so for example 1080x2400 becomes 2400x1080 and the
        // capture must be rebuilt.
        createImageReader()
    }
}
