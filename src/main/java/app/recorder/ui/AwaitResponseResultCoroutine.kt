package app.recorder.ui

import app.util.AppUtils
import app.util.HttpRequest
import app.util.ResponseDeserializer
import kotlinx.coroutines.CoroutineScope

private class AwaitResponseResultCoroutine(
    private val request: HttpRequest,
    private val handler: ResponseDeserializer
) {
    /**
     * Passes the request and its deserializer to AppUtils.executeRequest and returns its result.
     */
    suspend operator fun invoke(scope: CoroutineScope) = AppUtils.executeRequest(request, handler)
}
