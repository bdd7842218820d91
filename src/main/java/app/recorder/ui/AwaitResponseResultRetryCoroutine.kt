package app.recorder.ui

import app.util.AppUtils
import app.util.HttpRequest
import app.util.ResponseDeserializer
import kotlinx.coroutines.CoroutineScope

private class AwaitResponseResultRetryCoroutine(
    private val request: HttpRequest,
    private val handler: ResponseDeserializer
) {
    /**
     * Runs the request through AppUtils.executeRequest with the given deserializer.
     */
    suspend operator fun invoke(scope: CoroutineScope) = AppUtils.executeRequest(request, handler)
}
