package app.recorder.ui

import app.download.DownloadClients
import app.format.CodecUtil
import app.storage.AppStorage
import cn.garlavik.go.recorder.DownloadWeightActivity
import cn.garlavik.aq.go.recorder.manager.EngineWeight
import diff.list.ChangeItemNotifier

class WeightDownloadTask(
    private val weight: EngineWeight,
    private val activity: DownloadWeightActivity,
    private val position: Int,
    private val holder: WeightViewHolder
) {
    suspend fun run() {
        AppStorage.downloadWeight(DownloadClients.get(), weight) { currentSize, totalSize ->
            val percent = currentSize * 100.0f / totalSize
            holder.stateButton.text =
                "${CodecUtil.format(2, percent)}%"
        }
        // The row is refreshed once downloadWeight returns.
        activity.adapter.dispatchUpdates(ChangeItemNotifier(position))
    }
}
