/*
 * Copies a file picked through a content URI into a cache folder and shows the resulting local
 * path in a text view, under a progress dialog. The copy runs on the IO dispatcher, and the view
 * update and dialog dismissal happen after it returns.
 */
package app.ui

import android.net.Uri
import android.widget.TextView
import app.core.FileUtils
import app.core.ZipUtils
import app.recorder.ui.BaseActivity
import app.util.AppUtils
import cn.garlavik.go.recorder.R
import kotlinx.coroutines.Dispatchers
import common.AndroidHelper
import java.io.File

/**
 * 获取外部选择的待导入文件
 */
suspend fun pickedFileLoader(context: BaseActivity, uri: Uri, pathView: TextView) {
    context.showProgressDialog(context.getString(R.string.loading), false)
    val path = AppUtils.runWithContext(Dispatchers.IO) {
        try {
            val fileInfo = AndroidHelper.queryFileInfo(context, uri)
            val fileName = fileInfo.first
            val name = if (fileName.isNullOrEmpty()) {
                ""
            } else {
                ZipUtils.ILLEGAL_FILE_NAME_CHARS.matcher(fileName).replaceAll("")
            }
            val length = fileInfo.second
            val cacheDir = context.externalCacheDir ?: context.cacheDir
            val file = File(cacheDir.absolutePath + "/uri/")
            file.mkdirs()
            val stream = context.contentResolver.openInputStream(uri)
            val available = stream?.available() ?: 0
            // 缓存文件名：文件大小_可读字节数_文件名
            val fileOfSource = File(file, length.toString() + "_" + available + "_" + name)
            // An existing cache file with the same size, readable byte count and name is reused,
            // so picking the same file again skips the copy.
            if (!fileOfSource.exists()) {
                // Writing to a .tmp file and then renaming it keeps a half-copied file from
                // looking like a finished cache entry.
                val temp = File(file, length.toString() + "_" + available + "_" + name + ".tmp")
                FileUtils.copyStream(temp, stream)
                temp.renameTo(fileOfSource)
            } else {
                stream?.close()
            }
            fileOfSource.absolutePath
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // On any failure, the URI string is shown in place of a path.
            uri.toString()
        }
    }
    pathView.text = path as String
    context.dismissProgressDialog()
}
