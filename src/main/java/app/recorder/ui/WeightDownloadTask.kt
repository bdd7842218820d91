/*
 * Downloads one engine weight through WeightDownloadManager and writes a percentage into the row's
 * state button as progress arrives. After download returns, it asks the adapter to redraw the row
 * at position.
 */
package app.recorder.ui

import app.codec.CodecUtil
import app.download.WeightDownloadManager
import download.DownloadService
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
        WeightDownloadManager.getInstance().download(DownloadService.get(), weight) { currentSize, totalSize ->
            val percent = currentSize * 100.0f / totalSize
            holder.stateButton.text =
                "${CodecUtil.format(2, percent)}%"
        }
        activity.adapter.dispatchUpdates(ChangeItemNotifier(position))
    }
}
