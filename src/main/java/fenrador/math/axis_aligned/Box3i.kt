/*
 * Integer axis-aligned box whose min and max corners are both inclusive. The constructor throws on
 * a negative dimension, while createOrNull returns null for the same case. Splitting, intersection
 * and iteration return new boxes or an iterator and never change this one.
 */
package fenrador.math.axis_aligned

import fenrador.math.iteration.Box3Iterator
import fenrador.math.vector.Vector3i
import kotlinx.serialization.Serializable

@Serializable
data class Box3i(override val min: Vector3i, override val max: Vector3i) : Box<Vector3i, Int> {
    override val center = (max + min) / 2
    /**
     * Adding ONE makes both ends inclusive: min (0,0,0) to max (3,3,3) gives dimension (4,4,4) and
     * volume 64, while max = min - 1 gives a zero dimension that the check still accepts.
     */
    override val dimension = Vector3i.ONE + max - min

    init {
        if (!dimension.greaterOrEq(Vector3i.ZERO)) throw Error("Invalid box dimension $dimension")
    }

    override val volume: Int get() = dimension.x * dimension.y * dimension.z

    override fun isInside(point: Vector3i): Boolean {
        return point.greaterOrEq(min) && point.lessOrEq(max)
    }

    fun isSide(pos: Vector3i): Boolean {
        return pos.x == min.x || pos.x == max.x || pos.y == min.y || pos.y == max.y || pos.z == min.z || pos.z == max.z
    }

    fun subdivide(): List<Box3i>? {
        // next is the first cell of the upper half: for min 0 and max 3 it is 0 + 4/2 = 2, so the
        // halves are 0..1 and 2..3; a one-cell side leaves next equal to min and yields null.
        val next = min + (max + Vector3i.ONE - min) / 2
        if (min.less(next) && next.lessOrEq(max)) {
            val xRanges = arrayOf(Pair(min.x, next.x - 1), Pair(next.x, max.x))
            val yRanges = arrayOf(Pair(min.y, next.y - 1), Pair(next.y, max.y))
            val zRanges = arrayOf(Pair(min.z, next.z - 1), Pair(next.z, max.z))

            val result = arrayListOf<Box3i>()
            // Each lower/upper pick per axis gives one of eight octants, with z varying fastest.
            for (x in 0..1) {
                for (y in 0..1) {
                    for (z in 0..1) {
                        val xRange = xRanges[x]
                        val yRange = yRanges[y]
                        val zRange = zRanges[z]
                        result += Box3i(
                            Vector3i(xRange.first, yRange.first, zRange.first),
                            Vector3i(xRange.second, yRange.second, zRange.second)
                        )
                    }
                }
            }
            return result
        } else {
            return null
        }
    }

    fun iterator(): Iterator<Vector3i> = Box3Iterator(this)

    override fun toString(): String {
        return "AABBox3i(min=$min, max=$max)"
    }

    fun intersection(other: Box3i): Box3i? {
        // The overlap runs from the higher min to the lower max; if these cross, there is no
        // overlap.
        val nextMin = min.upper(other.min)
        val nextMax = max.lower(other.max)
        return if (nextMin.lessOrEq(nextMax)) {
            Box3i(nextMin, nextMax)
        } else {
            null
        }
    }

    companion object {
        fun createOrNull(min: Vector3i, max: Vector3i): Box3i? {
            return if ((Vector3i.ONE + max - min).greaterOrEq(Vector3i.ZERO)) {
                Box3i(min, max)
            } else {
                null
            }
        }

        fun byRadius(center: Vector3i, radius: Vector3i): Box3i {
            return Box3i(center - radius, center + radius)
        }

        fun byCorners(A: Vector3i, B: Vector3i): Box3i {
            val min = A.lower(B)
            val max = A.upper(B)
            return Box3i(min, max)
        }

        fun byDimension(pos: Vector3i, size: Vector3i): Box3i {
            // Subtracting ONE keeps max inclusive: size (2,2,2) at the origin ends at (1,1,1).
            return Box3i(pos, pos + size - Vector3i.ONE)
        }
    }


}
