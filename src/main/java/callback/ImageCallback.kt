package callback

/** Hears from the screen-capture service that a new screen frame is ready. */
fun interface ImageCallback {
    fun onImageAvailable()
}
