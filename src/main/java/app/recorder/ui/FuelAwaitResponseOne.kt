/*
 * A suspending Request extension that passes this request and the given deserializer straight to
 * AppUtils.awaitResponseResult.
 */
package app.recorder.ui

import app.util.AppUtils
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Request

suspend fun Request.awaitResponseOne(deserializable: Deserializable<*>) =
    AppUtils.awaitResponseResult(this, deserializable)
