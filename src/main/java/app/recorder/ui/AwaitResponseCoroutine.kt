package app.recorder.ui

import app.util.g_2
import app.util.h_2
import app.util.u_2

/**
 * Returns whatever g_2.i returns for this request and handler, unchanged.
 */
internal suspend fun awaitResponse(request: u_2, handler: h_2): Any? {
    return g_2.i(request, handler)
}
