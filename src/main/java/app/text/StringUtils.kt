package app.text

/**
 * The ends of a text, as the live-upload id takes them from the activation code.
 */
object StringUtils {
    /** The first length characters (all of a shorter text). */
    fun prefix(text: String, length: Int = 6): String = text.take(length)

    /** The last length characters (all of a shorter text). */
    fun suffix(length: Int, text: String): String = text.takeLast(length)
}
