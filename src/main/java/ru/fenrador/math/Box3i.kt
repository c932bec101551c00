/*
 * Inclusive integer box from min to max on each axis, with derived center, size and volume,
 * containment and surface tests, octant splitting, overlap and factory helpers. The init check
 * runs for every instance, so each factory either builds a valid box or throws; createOrNull and
 * intersection test first and return null instead.
 */
package ru.fenrador.math

data class Box3i(override val min: Vector3i, override val max: Vector3i) : Box<Vector3i, Int> {
    override val center = (max + min) / 2

    /**
     * Bounds are inclusive: min == max gives 1 on that axis, and max = min - 1 gives 0.
     */
    override val dimension = Vector3i.ONE + max - min

    init {
        // A zero-size axis passes this check and gives volume 0, which both iterators treat as
        // empty.
        if (!dimension.greaterOrEq(Vector3i.ZERO)) throw Error("Invalid box dimension ${dimension}")
    }

    override val volume: Int get() = dimension.x * dimension.y * dimension.z

    fun grow(value: Int) = Box3i(min - Vector3i(value), max + Vector3i(value))

    override fun isInside(point: Vector3i) = point.greaterOrEq(min) && point.lessOrEq(max)

    fun isSide(pos: Vector3i) = pos.x == min.x || pos.x == max.x || pos.y == min.y || pos.y == max.y || pos.z == min.z || pos.z == max.z

    /**
     * Splits into eight octants at next = min + (max + 1 - min) / 2. Returns null unless next lies
     * above min and at most max on every axis, so each half holds a cell.
     */
    fun subdivide(): List<Box3i>? {
        // For min 0 and max 3 on an axis, next is 2, splitting it into 0..1 and 2..3.
        val next = min + (max + Vector3i.ONE - min) / 2
        if (min.less(next) && next.lessOrEq(max)) {
            val xRanges = arrayOf(min.x to next.x - 1, next.x to max.x)
            val yRanges = arrayOf(min.y to next.y - 1, next.y to max.y)
            val zRanges = arrayOf(min.z to next.z - 1, next.z to max.z)

            // Octants come out with z changing fastest and x slowest; a 0 bit in the index picks
            // the lower half, so index 0 starts at min and index 7 ends at max.
            val octants = arrayListOf<Box3i>()
            for (x in 0..1) {
                for (y in 0..1) {
                    for (z in 0..1) {
                        val xRange = xRanges[x]
                        val yRange = yRanges[y]
                        val zRange = zRanges[z]

                        octants += Box3i(Vector3i(xRange.first, yRange.first, zRange.first), Vector3i(xRange.second, yRange.second, zRange.second))
                    }
                }
            }
            return octants
        }
        return null
    }

    operator fun iterator(): Iterator<Vector3i> {
        return Box3Iterator(this)
    }

    override fun toString(): String {
        return "AABBox3i(min=$min, max=$max)"
    }

    operator fun Box3i.plus(offset: Vector3i): Box3i {
        return Box3i(min + offset, max + offset)
    }

    fun intersection(other: Box3i): Box3i? {
        val nextMin = min.upper(other.min)
        val nextMax = max.lower(other.max)
        // Checking nextMin ≤ nextMax first means disjoint boxes yield null rather than an Error
        // from init.
        if (nextMin.lessOrEq(nextMax)) {
            return Box3i(nextMin, nextMax)
        }
        return null
    }

    companion object {
        fun createOrNull(min: Vector3i, max: Vector3i): Box3i? {
            val size = Vector3i.ONE + max - min
            if (!size.greaterOrEq(Vector3i.ZERO)) return null
            return Box3i(min, max)
        }

        fun byRadius(center: Vector3i, radius: Vector3i): Box3i {
            return Box3i(center - radius, center + radius)
        }

        /**
         * Corners may be given in any order.
         */
        fun byCorners(A: Vector3i, B: Vector3i): Box3i {
            val min = A.lower(B)
            val max = A.upper(B)
            return Box3i(min, max)
        }

        /**
         * Size counts cells, so pos 5 with size 3 spans 5..7.
         */
        fun byDimension(pos: Vector3i, size: Vector3i): Box3i {
            return Box3i(pos, pos + size - Vector3i.ONE)
        }
    }


}
