/*
 * Describes a downloadable set of engine weights stored as a remote record, and exposes it to the
 * download code through DownloadItem. The download URL comes from url, and the local target is a
 * file under the documents directory's weights folder, named after the URL's last segment. The
 * cache counts as present when that file exists. Two weights are equal when name, source and
 * blocks all match.
 */
package cn.garlavik.aq.go.recorder.manager

import app.recorder.StoragePaths
import cn.bmob.v3.BmobObject
import java.io.File
import download.DownloadItem

/**
 * 引擎权重
 */
open class EngineWeight : BmobObject(), DownloadItem {

    companion object {
        private const val serialVersionUID = 42L
    }

    /**
     * 权重名称
     */
    var name: String? = null

    var source: String? = null

    var blocks: String? = null

    /**
     * 描述
     */
    var description: String? = null
    var descriptionEn: String? = null

    /**
     * 下载地址
     */
    var url: String? = null

    /**
     * 主页面
     */
    var homepage: String? = null

    /**
     * 版本号
     */
    var version: Int = 0

    /**
     * 设备类型
     */
    var hardware: String? = null

    /**
     * A null url becomes an empty string rather than null.
     */
    override val downloadUrl: String
        get() = url.orEmpty()

    override val filePath: String
        get() {
            // Without any '/', the fallback is name plus ".gz". For example, "a/b/w.gz" gives
            // "w.gz", and an empty URL with name "x" gives "x.gz".
            val fileName = downloadUrl.substringAfterLast('/', name + ".gz")
            return File(StoragePaths.getDocumentsDirectory(), "weights/$fileName").absolutePath
        }

    /**
     * Only the file's existence is checked, not its size or version.
     */
    override val hasCache: Boolean
        get() = File(filePath).exists()

    override val tag: String
        get() = downloadUrl

    /**
     * version, url, hardware and the descriptions are ignored, so the same weights in a newer
     * version compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EngineWeight
        if (name != other.name) return false
        if (source != other.source) return false
        if (blocks != other.blocks) return false
        return true
    }

    /**
     * Hashes the same three fields as equals, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (blocks?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EngineWeight(name=$name, source=$source, description=$description, descriptionEn=$descriptionEn, url=$url, blocks=$blocks, homepage=$homepage, version=$version, hardware=$hardware)"
    }

}
