/*
 * A static helper object that persists and applies the UI locale, wraps coroutine builders and
 * scope handling, resolves and blends theme colors, builds US-locale date formats, launches other
 * apps' activities and drives Fuel HTTP requests. The locale methods share the `application`
 * field, which must be assigned before updateLocale, applySavedLocale or resetLocale run. Setting
 * a request method may walk the connection's class hierarchy by reflection, and
 * awaitResponseResult turns a suspendable request into a request, response and result triple. As a
 * Client.Hook, its overrides pass the response stream through unchanged and otherwise do nothing.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import cn.garlavik.go.recorder.MainActivity
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.Deserializable as ResponseDeserializer
import com.github.kittinunf.fuel.core.FuelError as HttpError
import com.github.kittinunf.fuel.core.Method as HttpMethod
import com.github.kittinunf.fuel.core.Request as HttpRequest
import com.github.kittinunf.fuel.core.Response as HttpResponse
import com.google.android.material.resources.MaterialAttributes
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import language.LanguageSetting
import language.LocaleUtils
import language.SystemLocale
import com.github.kittinunf.result.Result as Outcome
import com.github.kittinunf.fuel.core.requests.SuspendableRequest

/**
 * 通用辅助方法：语言设置、协程、颜色、日期格式、HTTP 请求方法与应用启动。
 */
object AppUtils : Client.Hook {

    @JvmStatic
    lateinit var application: Application

    suspend fun runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Uses the activity as the CoroutineScope receiver, so the deferred work belongs to that
     * activity's scope and starts right away.
     */
    fun startAsync(context: MainActivity, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        context.async(block = block)

    fun roundFloatToInt(value: Float): Int {
        if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Math.round rounds halves upward, so 2.5f gives 3 and -2.5f gives -2.
        return Math.round(value)
    }

    fun roundDoubleToInt(value: Double): Int {
        if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Clamping happens before rounding because Math.round(Double) yields a Long; for example
        // 3.0e9 returns Int.MAX_VALUE instead of a wrapped value.
        return if (value > Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else if (value < Int.MIN_VALUE) {
            Int.MIN_VALUE
        } else {
            Math.round(value).toInt()
        }
    }

    /**
     * 更新并保存应用语言，语言未变化时返回 false。
     */
    @JvmStatic
    fun updateLocale(context: Context, locale: Locale): Boolean {
        // The locale is stored in memory and in preferences before the comparison, so it stays
        // saved even when the method returns false.
        LanguageSetting.currentLocale = locale
        context.getSharedPreferences("language_setting", Context.MODE_PRIVATE).edit().putString(
            "key_language",
            locale.language).putString("key_country", locale.country).apply()
        if (LocaleUtils.getLocale(context.resources.configuration) != locale) {
            LocaleUtils.getLocale(context.resources.configuration)
            LocaleUtils.updateResources(context.resources, locale)
            // An identity check is used here: when the caller passes the Application itself, its
            // resources were already updated on the line above.
            if (context !== application) {
                LocaleUtils.updateResources(application.resources, locale)
            }
            LocaleUtils.refresh(context)
        } else {
            return false
        }
        return true
    }

    /**
     * 将 context 的资源配置同步为已保存的语言。
     */
    @JvmStatic
    fun applySavedLocale(context: Context) {
        val resources = context.resources

        // 语言未变化，跳过更新
        if (resources != null && LocaleUtils.getLocale(resources.configuration) != LanguageSetting.getLocale(application)) {
            LocaleUtils.updateResources(resources, LanguageSetting.getLocale(application))
        }
    }

    /**
     * 恢复为系统默认语言，并刷新 Application 资源配置。
     */
    @JvmStatic
    fun resetLocale(context: Context): Boolean {
        // Removing both keys, rather than writing the system locale, lets later reads fall back to
        // the system default.
        LanguageSetting.currentLocale = SystemLocale.locale
        context.getSharedPreferences("language_setting", Context.MODE_PRIVATE)
            .edit()
            .remove("key_language")
            .remove("key_country")
            .apply()
        if (LocaleUtils.getLocale(context.resources.configuration) != SystemLocale.locale) {
            LocaleUtils.updateResources(context.resources, SystemLocale.locale)
            // Unlike updateLocale, this refreshes the context before updating the Application's
            // resources.
            LocaleUtils.refresh(context)
            if (context !== application) {
                LocaleUtils.updateResources(application.resources, SystemLocale.locale)
            }
        } else {
            return false
        }
        return true
    }

    /**
     * 按已保存的语言为给定 context 创建配置上下文，并更新其资源配置，
     * 返回用于 attachBaseContext 的 context。
     * 语言未变化时直接返回原 context。
     */
    @JvmStatic
    fun wrapLocaleContext(context: Context): Context {
        // 语言未变化，直接返回原 context
        if (LocaleUtils.getLocale(context.resources.configuration) == LanguageSetting.getLocale(context)) {
            return context
        }

        // The locale is read through the given context rather than `application`, so this works
        // inside attachBaseContext before that field is set.
        val locale = LanguageSetting.getLocale(context)

        val res: Resources = context.resources
        // The configuration is copied so the change can be applied both to the new context and to
        // the existing resources below.
        val config = Configuration(res.configuration)

        LocaleUtils.setLocale(config, locale)

        val newBase = context.createConfigurationContext(config)
        res.updateConfiguration(config, res.displayMetrics)

        return newBase
    }

    /**
     * Builds fixed English patterns in Locale.US whatever the app locale is; for example, MEDIUM
     * and SHORT give "MMM d, yyyy h:mm a", while FULL and LONG time styles give the same time
     * part.
     */
    fun createDateFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
        var pattern: String
        when (dateStyle) {
            DateFormat.FULL -> pattern = "EEEE, MMMM d, yyyy"
            DateFormat.LONG -> pattern = "MMMM d, yyyy"
            DateFormat.MEDIUM -> pattern = "MMM d, yyyy"
            DateFormat.SHORT -> pattern = "M/d/yy"
            else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
        }
        pattern += " "
        when (timeStyle) {
            DateFormat.FULL -> pattern += "h:mm:ss a z"
            DateFormat.LONG -> pattern += "h:mm:ss a z"
            DateFormat.MEDIUM -> pattern += "h:mm:ss a"
            DateFormat.SHORT -> pattern += "h:mm a"
            else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
        }
        return SimpleDateFormat(pattern, Locale.US)
    }

    fun isColorLight(color: Int): Boolean {
        // Only the exact value 0 counts as transparent; for any other color the alpha channel is
        // ignored.
        if (color == Color.TRANSPARENT) {
            return false // Fully transparent colors are not light
        }

        val xyz = DoubleArray(3)

        // sRGB 分量线性化后换算为 XYZ
        val red = Color.red(color) / 255.0
        val linearRed = if (red < 0.04045) red / 12.92 else Math.pow((red + 0.055) / 1.055, 2.4)
        val green = Color.green(color) / 255.0
        val linearGreen = if (green < 0.04045) green / 12.92 else Math.pow((green + 0.055) / 1.055, 2.4)
        val blue = Color.blue(color) / 255.0
        val linearBlue = if (blue < 0.04045) blue / 12.92 else Math.pow((blue + 0.055) / 1.055, 2.4)

        xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
        xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
        xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
        // Only Y, the luminance, decides the result. For example, white gives Y = 100 and returns
        // true, while gray 128 (0.502) linearizes to about 0.216, giving Y ≈ 21.6 and false.
        return xyz[1] / 100.0 > 0.5
    }

    /**
     * Writes the field named "method" on the first class that declares it, starting at clazz and
     * moving up through superclasses while they are still HttpURLConnection types; if none
     * declares it, nothing is set.
     */
    fun setMethodReflectively(connection: HttpURLConnection, clazz: Class<*>, method: HttpMethod) {
        try {
            val field = clazz.getDeclaredField("method")
            field.isAccessible = true
            field.set(connection, method.value)
        } catch (e: NoSuchFieldException) {
            val superClass = clazz.superclass
            if (HttpURLConnection::class.java.isAssignableFrom(superClass)) {
                setMethodReflectively(connection, superClass, method)
            }
        }
    }

    /**
     * The choice depends on the enum's declaration order. Every other method goes through the
     * standard setter, which throws ProtocolException for names it does not accept.
     */
    fun setRequestMethodCompat(connection: HttpURLConnection, method: HttpMethod): Unit = if (method.ordinal == 7) {
        // This method is not set through setRequestMethod; the wrapped connection is handled first
        try {
            // getDeclaredField looks only at the connection's own class. When that class wraps
            // another connection in "delegate", the inner one is set first; if there is no such
            // field, this step is skipped.
            val delegateField = connection.javaClass.getDeclaredField("delegate")
            delegateField.isAccessible = true
            val http = delegateField.get(connection) as HttpURLConnection?
            if (http != null) {
                setRequestMethodCompat(http, method)
            }
        } catch (e: NoSuchFieldException) {
        }
        // then the method field is written directly
        setMethodReflectively(connection, connection.javaClass, method)
    } else {
        connection.requestMethod = method.value
    }

    fun resolveAttrColor(context: Context, attr: Int, defaultColor: Int): Int {
        // When the attribute is missing from the theme, the caller's default is returned.
        val value = MaterialAttributes.resolve(context, attr) ?: return defaultColor
        // A non-zero resourceId means the attribute points to a color resource, which is then
        // loaded; otherwise data holds the color value itself.
        return if (value.resourceId != 0) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            value.data
        }
    }

    fun resolveViewColor(v: View, attr: Int): Int {
        val context = v.context
        // Unlike resolveAttrColor, a missing attribute is an error, reported with the view's class
        // name and the attribute's resource name.
        val value = MaterialAttributes.resolve(v.context, attr) ?: throw IllegalArgumentException("${v.javaClass.canonicalName} requires a value for the ${v.resources.getResourceName(attr)} attribute to be set in your app theme.")
        return if (value.resourceId != 0) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            value.data
        }
    }

    /**
     * Scales the overlay's own alpha by factor and composites the result over the background; for
     * example, overlay alpha 200 with factor 0.5 becomes 100. A factor between 0 and 1 keeps the
     * alpha within 0..255.
     */
    fun adjustAlpha(factor: Float, backgroundColor: Int, overlayColor: Int): Int {
        return ColorUtils.compositeColors(
            ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * factor)),
            backgroundColor
        )
    }

    /**
     * Forwards to an internal kotlinx.coroutines API, which is why the opt-in is required.
     */
    @OptIn(InternalCoroutinesApi::class)
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        kotlinx.coroutines.handleCoroutineException(context, exception)
    }

    /**
     * Wraps the continuation with the interceptor, such as a dispatcher, found in its context, so
     * that resuming it is dispatched.
     */
    fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> =
        continuation.intercepted()

    @JvmStatic
    fun cancelScope(scope: CoroutineScope) {
        // error() throws IllegalStateException when the scope has no Job; scopes from createScope
        // always have one.
        val job = scope.coroutineContext[Job]
            ?: error("Scope cannot be cancelled because it does not have a job: $scope")
        job.cancel(null)
    }

    /**
     * Java callers must pass all three arguments, since no overloads are generated for the default
     * context.
     */
    @JvmStatic
    fun launchCoroutine(
            scope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    /**
     * Results keep the input order; if any deferred fails, awaitAll throws instead of returning
     * partial results.
     */
    suspend fun awaitAllDeferred(deferreds: ArrayList<Deferred<*>>): List<Any?> =
        if (deferreds.isEmpty()) emptyList() else deferreds.awaitAll()

    suspend fun awaitResponseResult(
            request: HttpRequest,
            deserializer: ResponseDeserializer<*>): Triple<HttpRequest, HttpResponse, Outcome<Any?, Exception>> {
        // 取出或挂上可挂起请求的特性
        var feature = request.enabledFeatures[SuspendableRequest::class.java.canonicalName]
        // Attaches the suspendable feature on first use so that later calls reuse the same
        // instance.
        if (feature == null) {
            feature = SuspendableRequest.enableFor(request)
        }
        if (request !== feature) {
            request.enabledFeatures[SuspendableRequest::class.java.canonicalName] = feature
        }
        val initialResult = (feature as SuspendableRequest).awaitResult()

        // Deserialization exceptions are caught and turned into a Failure, so this stage never
        // throws.
        val deserialized: Outcome<Pair<HttpResponse, Any?>, Exception> = try {
            when (initialResult) {
                is Outcome.Success -> {
                    val response = initialResult.value as HttpResponse
                    Outcome.Success(response to deserializer.deserialize(response))
                }
                is Outcome.Failure -> Outcome.Failure(initialResult.error)
            }
        } catch (e: Exception) {
            Outcome.Failure(e)
        }

        // Every failure is wrapped with a response: on transport success it is the received
        // response, otherwise the response carried by the original error.
        val wrapError = { error: Exception -> HttpError.wrap(error, initialResult.fold({ it }, { it.response })) }
        val wrapped: Outcome<Pair<HttpResponse, Any?>, Exception> = when (deserialized) {
            is Outcome.Success -> Outcome.Success(deserialized.value)
            is Outcome.Failure -> Outcome.Failure(wrapError(deserialized.error))
        }

        // The cast holds because every Failure has been wrapped into an HttpError by the step
        // above.
        val response = when (wrapped) {
            is Outcome.Success -> wrapped.value.first
            is Outcome.Failure -> (wrapped.error as HttpError).response
        }

        val value: Outcome<Any?, Exception> = try {
            when (wrapped) {
                is Outcome.Success -> Outcome.Success(wrapped.value.second)
                is Outcome.Failure -> Outcome.Failure(wrapped.error)
            }
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
        // The request in the triple is the caller's original object, even when a separate feature
        // instance performed the call.
        return Triple(request, response, value)
    }

    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable != null) {
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }
    }

    /**
     * The returned continuation is created but not started and bypasses any dispatcher; the caller
     * must resume it with Unit, optionally after passing it through interceptedContinuation.
     */
    fun <R, T> createUninterceptedCoroutine(
            receiver: R,
            completion: Continuation<T>,
            block: suspend R.() -> T): Continuation<Unit> =
        block.createCoroutineUnintercepted(receiver, completion)

    @JvmStatic
    fun launchApp(context: Context, pack: String): Boolean {
        // Returns false when the package has no launchable activity.
        val intent = context.packageManager.getLaunchIntentForPackage(pack) ?: return false
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    @JvmStatic
    fun startActivityByName(context: Context, pack: String, act: String) {
        val rightAct: String
        // A null or empty activity name falls back to the package's launch activity, and
        // launchApp's result is not passed on.
        if (TextUtils.isEmpty(act)) {
            launchApp(context, pack)
            return
        } else {
            // A leading dot is a name relative to the package, so pack "com.x" with act ".Main"
            // becomes "com.x.Main".
            rightAct = if (act[0] == '.') pack + act else act
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClassName(pack, rightAct)
        if (context !is Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * The response stream is returned unchanged, and the three hooks below do nothing.
     */
    override fun interpretResponseStream(request: HttpRequest, stream: InputStream?): InputStream? = stream

    override fun postConnect(request: HttpRequest) {
    }

    override fun preConnect(connection: HttpURLConnection, request: HttpRequest) {
    }

    override fun httpExchangeFailed(request: HttpRequest, e: IOException) {
    }
}
