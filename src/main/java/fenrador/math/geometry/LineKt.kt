/*
 * Direction, dimension-raising and normal helpers for integer, float and double 2D segments, plus
 * direction and length for 3D double segments. JvmName fixes the Java class name that holds these
 * top-level functions.
 */
@file:JvmName("LineKt")

package fenrador.math.geometry

import fenrador.math.vector.Vector2d
import fenrador.math.vector.Vector2f
import fenrador.math.vector.Vector2i
import fenrador.math.vector.Vector3d
import fenrador.math.vector.Vector3f
import fenrador.math.vector.Vector3i

fun Line<Vector3d>.direction() : Vector3d {
    return v1 - v0
}

fun Line<Vector3d>.length() : Double {
    return (v1 - v0).length()
}

fun Line<Vector2i>.direction(): Vector2i = v1-v0


/**
 * Each end gets its own z, so the resulting 3D line can slope.
 */
fun Line<Vector2i>.addDimension(z0: Int, z1:Int): Line<Vector3i> {
    return Line(
        v0.addDimension(z0),
        v1.addDimension(z1),
    )
}

fun Line<Vector2d>.direction(): Vector2d = v1-v0


fun Line<Vector2d>.addDimension(z0: Double, z1:Double): Line<Vector3d> {
    return Line(
        v0.addDimension(z0),
        v1.addDimension(z1),
    )
}

/**
 * Rotates the unit direction a quarter turn counterclockwise, so direction (1,0) gives normal
 * (0,1).
 */
fun Line<Vector2d>.normal(): Vector2d {
    val d = direction().normalize()
    return Vector2d(-d.y, d.x)
}





fun Line<Vector2f>.direction(): Vector2f = v1-v0


fun Line<Vector2f>.addDimension(z0: Float, z1:Float): Line<Vector3f> {
    return Line(
        v0.addDimension(z0),
        v1.addDimension(z1),
    )
}

fun Line<Vector2f>.normal(): Vector2f {
    val d = direction().normalize()
    return Vector2f(-d.y, d.x)
}
