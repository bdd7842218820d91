/*
 * Shows an about screen with the app label, a fixed version string and device details, and lets
 * the user share the app's logs as a zip. The share-log menu item launches a coroutine that shows
 * a progress dialog and zips the log directory on the IO dispatcher into the archive path from
 * StoragePaths. It then dismisses the dialog, and only when the archive was written does it build
 * a URI for the file and open a send chooser.
 */
package cn.garlavik.go.recorder

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import app.recorder.StoragePaths
import app.recorder.ui.AboutLongClickListener
import app.recorder.ui.BaseActivity
import app.core.ActivityBinder
import app.core.DeviceInfo
import app.core.getAppLabel
import app.core.getPackageName2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutActivity : BaseActivity() {

    /**
     * Lazy, so the lookup runs on first use, which onCreate reaches only after setContentView has
     * inflated the layout.
     */
    private val nameView: TextView by lazy { findViewById<TextView>(R.id.name) }

    private val deviceView: TextView by lazy { findViewById<TextView>(R.id.device) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.menu_about)
        nameView.text = getAppLabel() + " 1.6.2"
        nameView.setOnLongClickListener(AboutLongClickListener(this))
        deviceView.text = getString(
            R.string.device, DeviceInfo.getPlatform(), DeviceInfo.getModel(),
            DeviceInfo.getHardware(), DeviceInfo.getDeviceCode(), DeviceInfo.getBrand()
        )
        val filingsView = findViewById<View>(R.id.filings)
        // The flag is read once here, so later changes to it do not affect a screen that is
        // already open.
        if (ActivityBinder.showFilings) {
            filingsView.visibility = View.VISIBLE
        } else {
            filingsView.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.about, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // This branch does not return, so control continues to the superclass call at the end
            // while the coroutine runs.
            R.id.share_log -> {
                launch {
                    showProgressDialog(getString(R.string.compressing), false)

                    val logFile = File(StoragePaths.logArchivePath.value as String)
                    val success = withContext(Dispatchers.IO) {
                        var result = false
                        val source = File(StoragePaths.getLogDirectory())
                        val destination = logFile.absolutePath
                        // With no log directory, result stays false, the dialog is still
                        // dismissed, and nothing is shared.
                        if (source.exists()) {
                            val zipFile = File(destination)
                            if (zipFile.exists() && zipFile.isFile) {
                                zipFile.delete()
                            }
                            try {
                                val zos = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile)))
                                zos.use {
                                    // Entry names are relative to the parent of the log folder
                                    var fromPath = source.parentFile?.absolutePath ?: ""
                                    source.walkTopDown().forEach { entryFile ->
                                        if (!entryFile.isDirectory) {
                                            // With the source at /d/app/logs, fromPath is /d/app,
                                            // so /d/app/logs/a.txt becomes /logs/a.txt and then
                                            // logs/a.txt once substring drops the leading slash.
                                            val zipEntryName = entryFile.absolutePath.replace(fromPath, "").substring(1)
                                            zos.putNextEntry(ZipEntry(zipEntryName))
                                            FileInputStream(entryFile).use { fis ->
                                                BufferedInputStream(fis).use { bis ->
                                                    val bufferSize = 1024
                                                    val buffer = ByteArray(bufferSize)
                                                    var length = 0
                                                    // read returns up to 1024 bytes per pass and -1 at
                                                    // end of stream, so only the bytes actually read are
                                                    // written.
                                                    while (bis.read(buffer, 0, bufferSize).also { length = it } != -1) {
                                                        zos.write(buffer, 0, length)
                                                    }
                                                }
                                            }
                                            // Each entry is closed before putNextEntry opens the
                                            // next one.
                                            zos.closeEntry()
                                        }
                                    }
                                }
                                // This line is reached only after use has closed the stream
                                // without any exception during the walk or copy, so true means the
                                // archive was fully written.
                                result = true
                            } catch (e: Exception) {
                                // A failed archive is reported through the result
                            }
                        }
                        result
                    }
                    // Runs on the activity's dispatcher after the IO work returns, whether or not
                    // the archive succeeded.
                    dismissProgressDialog()
                    if (success) {
                        try {
                            // From Android N, file URIs passed to other apps are rejected, so a
                            // FileProvider content URI is used, with the authority taken from
                            // getPackageName2.
                            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(this@AboutActivity, getPackageName2(), logFile)
                            } else {
                                Uri.fromFile(logFile)
                            }
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // Lets the receiving app read the content URI without holding storage
                            // permission.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            shareIntent.type = "*/*"
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(Intent.createChooser(shareIntent, getAppLabel()))
                        } catch (e: Exception) {
                            // A failure to build the URI or start the chooser is only printed, and
                            // the user sees no error.
                            e.printStackTrace()
                        }

                    }
                }
            }
        }
        // Every item except home reaches the superclass, including share_log after its coroutine
        // has started.
        return super.onOptionsItemSelected(item)
    }
}
