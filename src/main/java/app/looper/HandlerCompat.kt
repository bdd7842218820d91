/*
 * Builds a Handler for a given Looper whose messages skip sync barriers where the platform allows
 * it. It also keeps a coroutine dispatcher made once from such a handler on the main looper, which
 * is null if building it throws.
 */
package app.looper

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    private val mainDispatcher : HandlerDispatcher? = runCatching{
        createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    // Creates an async handler, via reflection since the API is hidden before 28
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the static createAsync exists, so it is invoked with a null receiver.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                // Calls the hidden three-argument constructor with async set to true and no
                // callback.
                return Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Without that constructor, this falls back to an ordinary synchronous handler.
                return Handler(looper)
            }
        }
    }
}
