/*
 * Wraps a Fuel request and its deserializer so that invoking the object suspends on
 * AppUtils.awaitResponseResult and returns its result.
 */
package app.recorder.ui

import app.util.AppUtils
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Request
import kotlinx.coroutines.CoroutineScope

private class AwaitResponseResultCoroutine(
    private val request: Request,
    private val handler: Deserializable<*>
) {
    /**
     * The scope argument is not read, and each call awaits the same stored request again.
     */
    suspend operator fun invoke(scope: CoroutineScope) = AppUtils.awaitResponseResult(request, handler)
}
