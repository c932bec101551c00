/*
 * Walks cube shells around center outward, with one Box3FaceIterator per radius, and grows the
 * radius by step until it passes maxRange. position is fetched one point ahead, so init must prime
 * it and hasNext only checks it for null.
 */
package ru.fenrador.math

class Circular3Iterator(val center: Vector3i, val minRange: Int, val maxRange: Int, val step: Int = 1) : Iterator<Vector3i> {

    var position: Vector3i? = null

    /**
     * nextIterator adds step before use, so the first radius is minRange - 1 + step: minRange 2
     * with step 2 starts at radius 3.
     */
    var lastRadius: Int = minRange - 1
    var iterator: Box3FaceIterator? = null

    init {
        if (step < 1) throw Error("Step must be greater or equal than one (now: ${step})")
        if (minRange < 0) throw Error("Min radius must be non negative (now: ${minRange})")
        if (maxRange < 0) throw Error("Max radius must be non negative (now: ${maxRange})")
        if (minRange > maxRange) throw Error("Min radius (${minRange}) must be non greater than max radius (${maxRange})")

        nextIterator()
        position = getNext()
    }


    private fun nextIterator() {
        lastRadius += step
        if (lastRadius <= maxRange) {
            iterator = Box3FaceIterator(Box3i.byRadius(center, Vector3i(lastRadius)), step)
        } else {
            iterator = null
        }
    }

    private fun getNext(): Vector3i? {
        while (true) {
            // Exhausted shells are skipped until the radius passes maxRange, when iterator becomes
            // null and the walk ends.
            val it = iterator ?: return null

            if (it.hasNext()) {
                return it.next()
            } else {
                nextIterator()
            }
        }
    }

    override fun next(): Vector3i {
        val last = position ?: throw Error("Invalid next. You must check hasNext first")
        position = getNext()
        return last
    }

    override fun hasNext(): Boolean {
        return position != null
    }

}
