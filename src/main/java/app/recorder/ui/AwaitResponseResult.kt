/*
 * Wraps a Fuel request and its deserializer so that run awaits AppUtils.awaitResponseResult on
 * them and returns that untyped result.
 */
package app.recorder.ui

import app.util.AppUtils
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Request
import kotlinx.coroutines.CoroutineScope

class AwaitResponseResult(
    private val request: Request,
    private val handler: Deserializable<*>
) {
    suspend fun run(scope: CoroutineScope): Any? {
        return AppUtils.awaitResponseResult(request, handler)
    }
}
