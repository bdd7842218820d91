package feature

/**
 * Whether the recognition models are fetched and loaded. Nothing in the app turns them off.
 */
object DetectorConfig {
    @JvmStatic
    fun isEnabled(): Boolean = true
}
