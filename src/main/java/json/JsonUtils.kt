package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's one Gson, and the conversions its callers make with it.
 */
object JsonUtils {
    @JvmField
    val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** The value the JSON text holds, or null for empty text. */
    fun <T> fromJson(cls: Class<T>, json: String?): T? = gson.fromJson(json, cls)

    /** A JSON array read as a list of cls, or null for empty text. */
    fun <T> parseList(cls: Class<T>, json: String?): MutableList<T>? =
        gson.fromJson(json, TypeToken.getParameterized(MutableList::class.java, cls).type)
}
