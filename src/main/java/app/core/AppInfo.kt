package app.core

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import cn.garlavik.go.recorder.AhQApplication

private val app get() = AhQApplication.InstanceHolder.getInstance()

fun getAppLabel(): String = app.applicationInfo.loadLabel(app.packageManager).toString()

/** The distribution channel named by the manifest's UMENG_CHANNEL meta-data, or "". */
fun getChannelName(): String =
    app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        .metaData?.get("UMENG_CHANNEL")?.toString() ?: ""

fun getVersionName(): String = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

fun getVersionCode(): Long = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))

/** The package name, which is also the FileProvider's authority. */
fun getPackageName2(): String = app.packageName

/** Opens the store page of a package. */
fun openMarket(activity: Activity, packageName: String) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
}

fun openUrl(activity: Activity, url: String) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
