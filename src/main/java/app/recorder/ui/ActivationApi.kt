/*
 * Client calls for recorder license keys and for a remote activation-code service.
 * verifyRecorderPro first refuses to run when a system HTTP proxy or a tun0/ppp0 interface is
 * present. It then looks up the key in a Bmob table, checks the device fingerprint and expiry, and
 * reports string codes to callbacks; registerRecorderPro creates that row or rebinds it to this
 * device. Most suspend functions share one pattern: build an ArrayMap of params, take a timestamp
 * from RequestCrypto that feeds both the key and data fields of a Fuel POST awaited on
 * Dispatchers.IO, then hand the body and that same timestamp to RequestCrypto.parseResponse before
 * Gson parsing. Transport failures become null or "500", depending on the function; liveUpload
 * alone sends only a data field and decodes the reply with AppGlobals.
 */
package app.recorder.ui

import android.text.TextUtils
import android.util.ArrayMap
import app.analytics.AnalyticsEvent
import app.codec.CodecUtil
import app.core.DeviceInfo
import json.JsonUtils
import security.AppGlobals
import app.text.StringUtils
import app.ui.LicenseUtil
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import cn.garlavik.aq.go.recorder.manager.RecorderProKey
import cn.garlavik.aq.go.recorder.manager.wechat.WechatPayOrder
import cn.garlavik.aq.go.recorder.util.response.AutoActivateResponse
import cn.garlavik.aq.go.recorder.util.response.CodeInfo
import cn.garlavik.aq.go.recorder.util.response.InviteCodeResponse
import cn.garlavik.aq.go.recorder.util.response.ManualActivateResponse
import cn.garlavik.aq.go.recorder.util.response.PriceConfig
import cn.garlavik.aq.go.recorder.util.response.QueryPhoneResponse
import cn.garlavik.aq.go.recorder.util.response.ValidateCodeResponse
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.fuel.coroutines.awaitResponseResult
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.IOException
import java.net.NetworkInterface
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.SocketException
import java.net.URI
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Enumeration
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shared OkHttp client with a 15 000 ms whole-call timeout that bypasses proxies: Proxy.NO_PROXY
 * is set directly, and the selector below answers NO_PROXY as well.
 */
val httpClient: OkHttpClient = OkHttpClient.Builder()
    .callTimeout(15 * 1000L, TimeUnit.MILLISECONDS) // 请求超时
    .proxy(Proxy.NO_PROXY)
    .proxySelector(object : ProxySelector() {
        // Left empty, so a failed proxy connection is neither logged nor retried here.
        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
            // 代理连接错误
        }

        // Returns a one-element list holding NO_PROXY for every URI, so the selector never routes
        // through a proxy whatever the system settings are.
        override fun select(uri: URI?): MutableList<Proxy> {
            // 根据code判断是否需要代理服务器，忽略
            return listOf(Proxy.NO_PROXY).toMutableList()
        }
    })
    .build()

/**
 * Decides whether a Bmob error goes to analytics: a null error gives false, and so do the six
 * listed error codes; any other code gives true.
 */
fun isReportableError(error: BmobException?): Boolean {
    return error != null && error.errorCode != 10007 && error.errorCode != 9016 && error.errorCode != 9015 && error.errorCode != 502 && error.errorCode != 1 && error.errorCode != 0
}

/**
 * Checks a license key and calls exactly one callback: failure with "proxy", "602", "601", "604"
 * or "500", or success with the stored expiry string. The proxy checks run synchronously; the key
 * lookup answers later in the Bmob listener.
 */
fun verifyRecorderPro(cdkey: String, success: (String) -> Unit, failure: (String) -> Unit) {
    val host = System.getProperty("http.proxyHost")
    // A missing port property defaults to "-1", so the check below needs both a non-empty host and
    // an explicit port before it reports "proxy".
    val port = System.getProperty("http.proxyPort") ?: "-1"
    val iPort = port.toInt()
    if (!TextUtils.isEmpty(host) && iPort != -1) {
        failure.invoke("proxy")
        return
    }
    // 是否开启VPN
    try {
        // Walks every network interface; the first one named tun0 or ppp0 ends the check with
        // "proxy" before any query is sent.
        val enumeration: Enumeration<*>? = NetworkInterface.getNetworkInterfaces()
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                val networkInterface = enumeration.nextElement() as NetworkInterface
                val interfaceName = networkInterface.name
                if (interfaceName == "tun0" || interfaceName == "ppp0") {
                    failure.invoke("proxy")
                    return
                }
            }
        }
    } catch (e: SocketException) {
        // If the interfaces can't be listed, the error is only printed and verification carries on
        // to the key query.
        e.printStackTrace()
    }
    // 校验注册码
    val query = BmobQuery<RecorderProKey>()
    // Only the first row that matches cdkey is used; any further duplicates are ignored.
    query.addWhereEqualTo("cdkey", cdkey)
    query.findObjects(object : FindListener<RecorderProKey>() {
        override fun done(list: MutableList<RecorderProKey>?, error: BmobException?) {
            if (error == null) {
                var key = list?.getOrNull(0)
                // No matching row gives "602".
                if (key == null) {
                    failure.invoke("602")
                } else if (!key.deviceFingerprint.isNullOrEmpty() && key.deviceFingerprint != DeviceInfo.getDeviceKey()) {
                    failure.invoke("601")
                } else {
                    try {
                        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        // The expiry is read as yyyy-MM-dd at midnight, local time. If parse
                        // returns null the current time stands in, which is never before today's
                        // midnight, so that case passes. A null expiry becomes "", and that, like
                        // any malformed string, throws inside parse; the catch below swallows it
                        // and the key succeeds.
                        val now = format.parse(key.expiry ?: "")?.time ?: System.currentTimeMillis()
                        // 今天零点
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        val historyEnd = calendar.timeInMillis
                        if (now < historyEnd) {
                            failure.invoke("604")
                            return
                        }
                    } catch (e: Exception) {
                        // Ignore
                    }
                    // Reached after the expiry check passes or throws; a null expiry is reported
                    // as "".
                    success.invoke(key.expiry ?: "")
                }
            } else {
                // Query errors are sent as analytics event 3001, tagged with this function's
                // position, unless isReportableError filters them; the caller gets "500" either
                // way.
                if (isReportableError(error)) {
                    val event = AnalyticsEvent()
                    event.eventId = "3001"
                    event.addParam("exception", error.toString())
                    event.addParam("position", "verifyRecorderPro")
                    event.send()
                }
                failure.invoke("500")
            }
        }
    })
}

/**
 * Binds a key to this device with no callback to the caller: a missing row is created with the
 * given expiry and this device's fingerprint, while an existing row only has its fingerprint
 * overwritten and keeps its stored expiry. Errors are only reported as analytics.
 */
fun registerRecorderPro(cdkey: String, expiry: String) {
    // 校验注册码
    val query = BmobQuery<RecorderProKey>()
    query.addWhereEqualTo("cdkey", cdkey)
    query.findObjects(object : FindListener<RecorderProKey>() {
        override fun done(list: MutableList<RecorderProKey>?, error: BmobException?) {
            if (error == null) {
                var key = list?.getOrNull(0)
                if (key == null) {
                    // Only this branch uses the expiry argument.
                    key = RecorderProKey()
                    key.cdkey = cdkey
                    key.expiry = expiry
                    key.deviceFingerprint = DeviceInfo.getDeviceKey()
                    key.save(object : SaveListener<String>() {
                        override fun done(s: String?, error2: BmobException?) {
                            if (isReportableError(error2)) {
                                val event = AnalyticsEvent()
                                event.eventId = "3001"
                                event.addParam("exception", error2.toString())
                                event.addParam("position", "loginRecorderPro")
                                event.send()
                            }
                        }
                    })
                } else {
                    // Overwrites any earlier binding, so a key moves to the latest device that
                    // registers it.
                    key.deviceFingerprint = DeviceInfo.getDeviceKey()
                    key.update(object: UpdateListener() {
                        override fun done(error2: BmobException?) {
                            if (isReportableError(error2)) {
                                val event = AnalyticsEvent()
                                event.eventId = "3001"
                                event.addParam("exception", error2.toString())
                                event.addParam("position", "loginRecorderPro")
                                event.send()
                            }
                        }
                    })
                }
            } else {
                // Every analytics event in this function uses the position loginRecorderPro,
                // whichever step failed.
                if (isReportableError(error)) {
                    val event = AnalyticsEvent()
                    event.eventId = "3001"
                    event.addParam("exception", error.toString())
                    event.addParam("position", "loginRecorderPro")
                    event.send()
                }
            }
        }
    })
}

/**
 * 创建微信支付订单
 */
suspend fun createWechatPayOrder(openId: String, priceTag: Int): WechatPayOrder? {
    // Creates a payment order for openId and the given price tag. It returns null on transport
    // failure, when parseResponse yields null, or when the data can't be parsed.
    val actionUrl = "http://activation.example/active_code_manage/public/api/order"

    val params = ArrayMap<String, String>()
    params["openId"] = openId
    params["priceTag"] = priceTag.toString()
    // The same timestamp goes into the key field, signs the params, and is passed again to
    // parseResponse, so all three must come from this one call.
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    // The await runs on Dispatchers.IO, so the caller may be on the main thread; only the third
    // element of the triple, the Result, is inspected.
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            // The non-local return leaves the whole function with null when parseResponse gives
            // null.
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            try {
                JsonUtils.gson.fromJson(r.data, WechatPayOrder::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 获取价格配置
 */
suspend fun getPriceConfigs(): MutableList<PriceConfig>? {
    // Sends an empty param map, so only the timestamp signs the request; the data field is parsed
    // as a list of PriceConfig.
    val actionUrl = "http://activation.example/active_code_manage/public/api/configs"

    val params = ArrayMap<String, String>()
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            try {
                JsonUtils.parseList(PriceConfig::class.java, r.data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 微信登录激活邀请码
 */
suspend fun autoActivate(orderId: String, inviteCode: String): Pair<String, AutoActivateResponse?>? {
    // Activates with an order number, sent as trade_no, and an invite code. It returns null on
    // transport or envelope failure; otherwise it returns the server code paired with the parsed
    // body.
    val actionUrl = "http://activation.example/active_code_manage/public/api/auto"

    val params = ArrayMap<String, String>()
    params["trade_no"] = orderId
    params["inviteCode"] = inviteCode
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            val parsed = try {
                JsonUtils.gson.fromJson(r.data, AutoActivateResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The code is kept even when parsing the body fails, so callers can get a pair such as
            // (code, null).
            Pair(r.code, parsed)
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 校验邀请码
 */
suspend fun validateCode(code: String): Pair<String, ValidateCodeResponse?>? {
    // Checks a code and returns the server code with a parsed ValidateCodeResponse, or null when
    // the request or envelope fails.
    val actionUrl = "http://activation.example/active_code_manage/public/api/validate"

    val params = ArrayMap<String, String>()
    params["code"] = code
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            val parsed = try {
                JsonUtils.gson.fromJson(r.data, ValidateCodeResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            Pair(r.code, parsed)
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 分享得邀请码
 */
suspend fun manualActivate(code: String, inviteCode: String): Pair<String, ManualActivateResponse?>? {
    // Manual activation with a code and an invite code; its result follows the same pair-or-null
    // rules as autoActivate.
    val actionUrl = "http://activation.example/active_code_manage/public/api/manual"

    val params = ArrayMap<String, String>()
    params["code"] = code
    params["inviteCode"] = inviteCode
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            val parsed = try {
                JsonUtils.gson.fromJson(r.data, ManualActivateResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            Pair(r.code, parsed)
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 绑定邀请码和微信id
 */
suspend fun bindCodeToId(code: String, userId: String?, openId: String?): String {
    // Binds a code to a user id and/or an open id. It returns a status string rather than null:
    // the server code, "200" when parseResponse gives null, and "500" on transport failure.
    val actionUrl = "http://activation.example/active_code_manage/public/api/bind"

    val params = ArrayMap<String, String>()
    params["code"] = code
    // Null ids are left out of the map rather than sent empty, so either binding can be sent
    // alone.
    if (userId != null) {
        params["userid"] = userId
    }
    if (openId != null) {
        params["openid"] = openId
    }
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp)
            // Without an envelope code the result falls back to "200", so a reply that can't be
            // parsed looks the same to the caller as a success code of 200.
            r?.code ?: "200"
        }

        is Result.Failure -> {
            "500"
        }
    }
}

/**
 * 校验邀请码
 */
suspend fun inviteCode(code: String): Pair<String, InviteCodeResponse?>? {
    // Looks up a code and returns the server code with a parsed InviteCodeResponse, or null when
    // the request or envelope fails.
    val actionUrl = "http://activation.example/active_code_manage/public/api/invite"

    val params = ArrayMap<String, String>()
    params["code"] = code
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            val parsed = try {
                JsonUtils.gson.fromJson(r.data, InviteCodeResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            Pair(r.code, parsed)
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 通过用户id获取邀请码信息，openId为空时使用defaultOpenId
 */
suspend fun getCodeInfoByUser(openId: String?, defaultOpenId: String): MutableList<CodeInfo>? {
    // Fetches the CodeInfo list for a user id; null on transport, envelope or list-parse failure.
    val actionUrl = "http://activation.example/active_code_manage/public/api/userid"

    val params = ArrayMap<String, String>()
    // Both null and "" fall back to defaultOpenId, so the request always carries a userid.
    params["userid"] = if (openId.isNullOrEmpty()) defaultOpenId else openId
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            try {
                JsonUtils.parseList(CodeInfo::class.java, r.data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 设置备注
 */
suspend fun updateExtra(code: String, extra: String): String {
    // Sets the remark on a code; the status string follows bindCodeToId's rules, with "200" when
    // there is no envelope and "500" on transport failure.
    val actionUrl = "http://activation.example/active_code_manage/public/api/extra"

    val params = ArrayMap<String, String>()
    params["code"] = code
    params["extra"] = extra
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp)
            r?.code ?: "200"
        }

        is Result.Failure -> {
            "500"
        }
    }
}

/**
 * 设置手机号
 */
suspend fun updatePhone(code: String, phone: String): String {
    // Sets the phone number on a code; the status string follows bindCodeToId's rules.
    val actionUrl = "http://activation.example/active_code_manage/public/api/set"

    val params = ArrayMap<String, String>()
    params["code"] = code
    params["phone"] = phone
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp)
            r?.code ?: "200"
        }

        is Result.Failure -> {
            "500"
        }
    }
}

/**
 * 邀请码记录查询手机号
 */
suspend fun queryPhone(code: String): String? {
    // Returns only the phone field of the reply, or null on any failure, including a body that
    // parses to null.
    val actionUrl = "http://activation.example/active_code_manage/public/api/phone"

    val params = ArrayMap<String, String>()
    params["code"] = code
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp) ?: return null
            try {
                // The safe call covers Gson returning null for empty data, which then yields null
                // instead of throwing.
                JsonUtils.gson.fromJson(r.data, QueryPhoneResponse::class.java)?.phone
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        is Result.Failure -> {
            null
        }
    }
}

/**
 * 重置邀请码
 */
suspend fun resetCode(code: String, forced: Boolean): String {
    // Resets a code; forced is sent as the text "true" or "false", and the status string follows
    // bindCodeToId's rules.
    val actionUrl = "http://activation.example/active_code_manage/public/api/reset"

    val params = ArrayMap<String, String>()
    params["code"] = code
    params["forced"] = forced.toString()
    val timestamp = RequestCrypto.serverTimestamp()
    val key = RequestCrypto.rsaEncrypt(timestamp)
    val data = RequestCrypto.buildSignedParams(params, timestamp)

    val response = Fuel.post(
        actionUrl,
        listOf("key" to key, "data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            val r = RequestCrypto.parseResponse(result.value, timestamp)
            r?.code ?: "200"
        }

        is Result.Failure -> {
            "500"
        }
    }
}

/**
 * 布局棋局实时上传
 *
 * @return 上传结果，如果失败，返回null
 */
suspend fun liveUpload(sgf: String): String? {
    // Uploads a game record as SGF text and returns the decoded reply, or null on transport
    // failure.
    val cdkey = LicenseUtil.getCdkey()
    // The upload id is the MD5 of a fixed prefix followed by StringUtils.prefix and
    // StringUtils.suffix(6) of the stored key, so every upload made with one license shares one
    // id.
    val id = CodecUtil.md5(
        "manuals"
                + StringUtils.prefix(cdkey)
                + StringUtils.suffix(6, cdkey), false)
    val actionUrl = "http://live.example:8899/go/game/live"
    val params = ArrayMap<String, String>()
    params["id"] = id
    params["sgf"] = sgf

    // Unlike the functions above, this request has no timestamp and no key field; it sends only
    // the data built by RequestCrypto.buildParams.
    val data = RequestCrypto.buildParams(params)
    val response = Fuel.post(
        actionUrl,
        listOf("data" to data)
    )
    return when (val result = withContext(Dispatchers.IO) {
        response.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
    }.third) {
        is Result.Success -> {
            // The body is trimmed before decoding, so trailing newlines from the server do not
            // reach AppGlobals.decode.
            AppGlobals.decode(result.value.trim())
        }

        is Result.Failure -> {
            null
        }
    }
}
