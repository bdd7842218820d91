/*
 * Queries a KataGo server for the weights, names and configs it supports, then refills three
 * option lists and notifies their adapters. The query runs on the IO dispatcher with the selected
 * server and, for the first server choice, the selected GPU type. Any exception yields null.
 */
package app.ui

import android.app.AlertDialog
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.recorder.ui.BaseActivity
import app.util.AppUtils
import cn.garlavik.go.recorder.R
import cn.garlavik.aq.go.recorder.core.KataServer
import cn.garlavik.aq.go.recorder.core.KataWeight
import ikatagosdk.Client
import json.JsonUtils
import kotlinx.coroutines.Dispatchers

/**
 * 刷新KataGo推荐参数
 */
internal suspend fun refreshKataOptions(dialog : AlertDialog, weights: ArrayList<KataWeight>, names: ArrayList<KataWeight>, configs: ArrayList<KataWeight>, context: BaseActivity, weightAdapter: ArrayAdapter<KataWeight>, nameAdapter: ArrayAdapter<KataWeight>, configAdapter: ArrayAdapter<KataWeight>, serverSpinner: Spinner, userName : String, userPwd : String, gpuSpinner: Spinner) {
    val kataServer = AppUtils.runWithContext(Dispatchers.IO) {
        try {
            // Position 1 of the server spinner queries "colab"; any other position queries "all".
            val client = Client("", if (serverSpinner.selectedItemPosition == 1) "colab" else "all", userName, userPwd)
            if (serverSpinner.selectedItemPosition == 0) {
                client.extraArgs = "--gpu-type " + gpuSpinner.selectedItem
            }
            JsonUtils.fromJson(KataServer::class.java, client.queryServer())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } as KataServer?
    if (!dialog.isShowing) return
    if (kataServer != null) {
        weights.clear()
        names.clear()
        configs.clear()
        weights.addAll(kataServer.supportKataWeights)
        names.addAll(kataServer.supportKataNames)
        configs.addAll(kataServer.supportKataConfigs)
    } else {
        context.showErrorDialog(R.string.refresh_options_fail)
    }
    // Adapters are notified even on failure, when the lists keep their old contents.
    weightAdapter.notifyDataSetChanged()
    nameAdapter.notifyDataSetChanged()
    configAdapter.notifyDataSetChanged()
}
