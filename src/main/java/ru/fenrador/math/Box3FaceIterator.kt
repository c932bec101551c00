package ru.fenrador.math

/**
 * Walks only the surface cells of the box, in x, then y, then z order. The first cell is min,
 * which is always on the surface, unless the box is empty. With step > 1, cells are visited only
 * where the offset from min is a multiple of step.
 */
class Box3FaceIterator(val source: Box3i, val step: Int = 1) : Iterator<Vector3i> {
    private var x = source.min.x
    private var y = source.min.y
    private var z = source.min.z
    private var next: Vector3i? = if (source.volume > 0) Vector3i(x, y, z) else null

    private var xStep = step
    private var bigXStep = source.max.x - source.min.x

    override fun next(): Vector3i {
        val result = next!!

        var pos: Vector3i
        // Advances until the cell lies on a side, so interior positions that updateXStep does not
        // jump over are skipped here.
        do {
            x += xStep

            if (x > source.max.x) {
                x = source.min.x
                y += step

                updateXStep()

                if (y > source.max.y) {
                    y = source.min.y
                    z += step

                    updateXStep()

                    if (z > source.max.z) {
                        next = null
                        return result
                    }
                }
            }

            pos = Vector3i(x, y, z)
        } while (!source.isSide(pos))

        next = pos

        return result
    }

    // Rows inside the box only touch the side at min.x and max.x, so jump straight across
    private fun updateXStep() {
        if (z == source.min.z || z == source.max.z) {
            xStep = step
            return
        }

        if (y == source.min.y || y == source.max.y) {
            xStep = step
            return
        }

        // A jump of max.x - min.x from min.x lands exactly on max.x. The next jump overshoots,
        // which ends the row.
        xStep = bigXStep
    }

    override fun hasNext(): Boolean {
        return next != null
    }
}
