/*
 * Stores the current game's SGF text under KEY_RECORDING_SGF, working on the IO dispatcher;
 * without a game, nothing is written.
 */
package app.recorder

import app.core.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AhQRecorder.autoSave() {
    withContext(Dispatchers.IO) {
        val sgf = engineState.recordingState.gameController.game?.toSgfString() ?: return@withContext
        PreferenceUtil.putString(
            "KEY_RECORDING_SGF",
            sgf
        )
    }
}
