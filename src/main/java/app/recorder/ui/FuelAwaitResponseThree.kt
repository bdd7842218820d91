package app.recorder.ui

import app.util.AppUtils
import app.util.FuelRequest
import app.util.ResponseDeserializer

/**
 * Returns whatever AppUtils.executeRequest yields for this request and deserializer.
 */
suspend fun FuelRequest.awaitResponseThree(deserializable: ResponseDeserializer) =
    AppUtils.executeRequest(this, deserializable)
