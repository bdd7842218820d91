/*
 * Holds one remotely stored configuration record: a lookup key, a set of optional filter fields
 * and the value they select. isMatch compares a caller's key and device and app details against
 * the record, treating each null or empty filter as a wildcard, so one key can carry several
 * records aimed at different devices. toString prints the key, most filters and the value for
 * logging.
 */
package cn.garlavik.aq.go.recorder.manager

import cn.bmob.v3.BmobObject

class ABConfig : BmobObject() {
    companion object {
        private const val serialVersionUID = 42L
    }

    var key: String? = null
    var activationCode: String? = null
    var model: String? = null
    var hardware: String? = null
    var osVersion: String? = null
    var appVersion: String? = null
    var channel: String? = null
    var phone: String? = null
    var signature: String? = null
    var app: String? = null
    var value: String? = null

    /**
     * The key must equal exactly, so a record whose key is null never matches, since k cannot be
     * null. Each other filter is checked only when set. For example, a record with just key and
     * model set matches any hardware, OS, version, channel, phone, signature and app.
     */
    fun isMatch(
        k: String,
        c: String,
        m: String,
        h: String,
        o: String,
        a: String,
        n: String,
        p: String,
        s: String,
        d: String = "manuals"
    ): Boolean {
        if (k != this.key) {
            return false
        }
        if (!this.activationCode.isNullOrEmpty() && c != this.activationCode) {
            return false
        }
        if (!this.model.isNullOrEmpty() && m != this.model) {
            return false
        }
        // Hardware is a prefix match: a stored hardware of "msm" accepts "msm8998".
        if (!this.hardware.isNullOrEmpty() && !h.startsWith(this.hardware!!)) {
            return false
        }
        if (!this.osVersion.isNullOrEmpty() && o != this.osVersion) {
            return false
        }
        if (!this.appVersion.isNullOrEmpty() && a != this.appVersion) {
            return false
        }
        if (!this.channel.isNullOrEmpty() && n != this.channel) {
            return false
        }
        if (!this.phone.isNullOrEmpty() && p != this.phone) {
            return false
        }
        if (!this.signature.isNullOrEmpty() && s != this.signature) {
            return false
        }
        // d defaults to "manuals", so callers that omit it match only records whose app is empty,
        // null or "manuals".
        if (!this.app.isNullOrEmpty() && d != this.app) {
            return false
        }
        return true
    }

    /**
     * Null fields print as "null". activationCode is not part of the output.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append(key)
            append("(")
            append(model)
            append("-")
            append(hardware)
            append("-")
            append(osVersion)
            append("-")
            append(appVersion)
            append("-")
            append(channel)
            append("-")
            append(phone)
            append("-")
            append(signature)
            append("-")
            append(app)
            append(") -> ")
            append(value)
        }.toString()
    }
}
