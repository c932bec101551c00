/*
 * Gives a box of half-size range around one point along a capsule's path.
 */
package fenrador.math.geometry

import fenrador.math.axis_aligned.Box3d
import fenrador.math.vector.Vector3d

class Capsule3d(val path: Line<Vector3d>, val range: Double) {
    fun getBox(pathFactor:Double) : Box3d {
        // Factor 0 gives v0, 1 gives v1.
        val pathPosition = path.v0 * (1- pathFactor) + path.v1 * (pathFactor)
        return Box3d(pathPosition - Vector3d(range), pathPosition + Vector3d(range))
    }
}
