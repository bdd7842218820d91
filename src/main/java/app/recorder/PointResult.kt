/*
 * Holds one detected point with its type, position and score, plus mutable index and rate slots
 * that default to -1 and 0.
 */
package app.recorder

import android.graphics.PointF

data class PointResult @JvmOverloads constructor(@JvmField val type: Int, @JvmField val point: PointF, @JvmField val score: Float, @JvmField var index: Int = -1, @JvmField var rate: Float = 0f) {

    fun distanceTo(p: PointResult): Float {
        return QuadGeometry.distance(point, p.point)
    }

    /**
     * Type 0 weighs 1, type 1 weighs 2, and any other type weighs 3.
     */
    fun typeFactor(): Float {
        return when (type) {
            0 -> 1f
            1 -> 2f
            else -> 3f
        }
    }

    /**
     * Equality uses only type and point, so two results of the same type at the same position
     * match even with different score, index or rate; hashCode combines the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PointResult
        if (type != other.type) return false
        return point == other.point
    }

    override fun hashCode(): Int {
        return point.hashCode() + type * 31
    }

    override fun toString(): String {
        val t = when (type) {
            1 -> "边线点"
            2 -> "内部点"
            else -> "角点"
        }
        return "$t：(${point.x},${point.y}) $score"
    }
}
