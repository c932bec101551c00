/*
 * Direction vector and length of a float 3D segment, end minus start.
 */
package fenrador.math.geometry

import fenrador.math.vector.Vector3f

fun Line<Vector3f>.direction() : Vector3f {
    return v1 - v0
}

fun Line<Vector3f>.length() : Double {
    return (v1 - v0).length()
}
