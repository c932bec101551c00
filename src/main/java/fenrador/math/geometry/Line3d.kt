/*
 * 3D double segment helpers: finiteness, translation, and scaling about the midpoint.
 */
package fenrador.math.geometry

import fenrador.math.vector.Vector3d

fun Line<Vector3d>.isFinite(): Boolean {
    return v0.isFinite() && v1.isFinite()
}
fun Line<Vector3d>.translate(offset: Vector3d): Line<Vector3d> {
    return convert { it + offset }
}

fun Line<Vector3d>.scale(scale:Double) : Line<Vector3d> {
    // A negative scale mirrors each end through the midpoint.
    val center = (v0 + v1) / 2.0
    return Line(
        center + (v0 - center) * scale,
        center + (v1 - center) * scale,
    )
}
