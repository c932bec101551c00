/*
 * Models a triangle generic over its point type, with Vector3d extensions that derive a unit
 * normal and scale the vertices about their centroid.
 */
package fenrador.math.geometry

import fenrador.math.vector.Vector3d

data class Triangle<CustomPoint>(
    val v0: CustomPoint,
    val v1: CustomPoint,
    val v2: CustomPoint,
) : Polygon<CustomPoint> {
    override fun <TargetPoint> convert(converter: (CustomPoint) -> TargetPoint): Triangle<TargetPoint> {
        return Triangle(converter(v0), converter(v1), converter(v2))
    }

    override fun getVertexAmount(): Int {
        return 3
    }

    /**
     * Any index outside 0..2 throws Error.
     */
    override fun getVertex(index: Int): CustomPoint {
        return when (index) {
            0 -> v0
            1 -> v1
            2 -> v2
            else -> throw Error("Invalid index")
        }
    }

    override fun toString(): String {
        return "Tri(v0=${v0}, v1=${v1}, v2=${v2})"
    }
}

fun Triangle<Vector3d>.getNormal(): Vector3d {
    return getTriangleNormal(v0, v1, v2)
}

fun Triangle<Vector3d>.scale(scale: Double): Triangle<Vector3d> {
    // The centroid is the vertex average; a scale of 2 doubles each vertex's offset from it, and 0
    // collapses all three vertices onto it.
    val center = (v0 + v1 + v2) / 3.0

    return Triangle(
        v0 = center + (v0 - center) * scale,
        v1 = center + (v1 - center) * scale,
        v2 = center + (v2 - center) * scale,
    )
}

fun getTriangleNormal(v0: Vector3d, v1: Vector3d, v2: Vector3d): Vector3d {
    // The operand order ties the normal's direction to the winding: v0=(0,0,0), v1=(1,0,0),
    // v2=(0,1,0) gives (0,1,0)x(1,0,0)=(0,0,-1).
    return (v2 - v0).cross(v1 - v0).normalize()
}
