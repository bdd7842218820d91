/*
 * Holds one detection: a kind code, a box and a confidence. Equality and hashCode use kind and box
 * only, so results that differ just in confidence are equal. toString names kinds 0, 1 and 2 in
 * Chinese as black stone, white stone and empty point.
 */
package app.recorder

import android.graphics.RectF

class BoxResult(@JvmField val kind: Int, @JvmField val box: RectF, @JvmField val confidence: Float) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as BoxResult

        if (kind != other.kind) return false
        if (box != other.box) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind
        result = 31 * result + box.hashCode()
        return result
    }

    override fun toString(): String {
        return "${if (kind == 0) "黑棋" else if (kind == 1) "白棋" else if (kind == 2) "空点" else "未知" }" +
                "：(${box.centerX()},${box.centerY()}) $confidence"
    }
}
