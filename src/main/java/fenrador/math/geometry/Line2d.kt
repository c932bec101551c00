/*
 * 2D double segment helpers: finiteness, translation, and scaling about the midpoint.
 */
package fenrador.math.geometry

import fenrador.math.vector.Vector2d

fun Line<Vector2d>.isFinite(): Boolean {
    return v0.isFinite() && v1.isFinite()
}

fun Line<Vector2d>.translate(offset: Vector2d): Line<Vector2d> {
    return convert { it + offset }
}

fun Line<Vector2d>.scale(scale:Double) : Line<Vector2d> {
    // Example: scale 2 turns (0,0)-(2,0) into (-1,0)-(3,0).
    val center = (v0 + v1) / 2.0
    return Line(
        center + (v0 - center) * scale,
        center + (v1 - center) * scale,
    )
}
