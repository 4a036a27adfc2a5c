/*
 * Snapshots a Rect's four edges into read-only fields at construction, so later changes to that
 * Rect do not affect it. It can rebuild a Rect and compares and hashes by edge values.
 */
package app.window.core

import android.graphics.Rect

class Bounds constructor(rect: Rect) {
    val left: Int = rect.left

    val top: Int = rect.top

    val right: Int = rect.right

    val bottom: Int = rect.bottom

    /**
     * Returns a newly constructed Rect on each call, so changing it leaves these fields untouched.
     */
    fun toRect(): Rect {
        return Rect(
            left,
            top,
            right,
            bottom
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null || Bounds::class.java != other.javaClass) return false

        other as Bounds
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    /**
     * Folds the edges with multiplier 31, e.g. [1,2,3,4] gives ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int {
        var result = left
        result = result * 31 + top
        result = result * 31 + right
        result = result * 31 + bottom
        return result
    }

    override fun toString(): String {
        return Bounds::class.java.simpleName + " { [" +
                left + "," + top + "," + right + "," + bottom + "] }"
    }
}
