package app.recorder.ui

import app.util.AppUtils
import app.util.Request
import app.util.ResponseHandler
import kotlinx.coroutines.CoroutineScope

class AwaitResponseResult(
    private val request: Request,
    private val handler: ResponseHandler
) {
    suspend fun run(scope: CoroutineScope): Any? {
        // The result comes straight from executeRequest, without conversion.
        return AppUtils.executeRequest(request, handler)
    }
}
