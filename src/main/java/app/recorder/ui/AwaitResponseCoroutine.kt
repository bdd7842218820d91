/*
 * Hands a Fuel request and its deserializer to AppUtils.awaitResponseResult and returns that
 * result unchanged.
 */
package app.recorder.ui

import app.util.AppUtils
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Request

internal suspend fun awaitResponse(request: Request, handler: Deserializable<*>): Any? {
    return AppUtils.awaitResponseResult(request, handler)
}
