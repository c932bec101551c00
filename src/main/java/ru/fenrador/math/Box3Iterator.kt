/*
 * Visits every cell of a Box3i from min, x fastest, then y, then z; with step > 1, only offsets
 * from min that are multiples of step are visited.
 */
package ru.fenrador.math

class Box3Iterator(val source: Box3i, val step: Int = 1) : Iterator<Vector3i> {
    private var x = source.min.x
    private var y = source.min.y
    private var z = source.min.z
    /**
     * An empty box yields nothing; otherwise the following cell is always computed one call ahead.
     */
    private var next: Vector3i? = if (source.volume > 0) Vector3i(x, y, z) else null

    override fun next(): Vector3i {
        val result = next!!

        x += step

        if (x > source.max.x) {
            x = source.min.x
            y += step
            if (y > source.max.y) {
                y = source.min.y
                z += step
                if (z > source.max.z) {
                    next = null
                    return result
                }
            }
        }

        next = Vector3i(x, y, z)
        return result
    }

    override fun hasNext(): Boolean {
        return next != null
    }
}
