/*
 * Factory functions that place Octagon corners from a start corner plus axis offsets, in a fixed
 * order where index bit 4 adds x, bit 2 adds y and bit 1 adds z.
 */
@file:JvmName("OctagonKt")

package fenrador.math.geometry

import fenrador.math.vector.Vector3d
import fenrador.math.vector.Vector3i

fun Octagon3d(start: Vector3d, dimension: Vector3d): Octagon<Vector3d> {

    // Each corner adds dimension times one of the axis mask constants, so corner 7 sits at start +
    // dimension * ONE.
    return Octagon(
        start,
        start + dimension * Vector3d.Z,
        start + dimension * Vector3d.Y,
        start + dimension * Vector3d.YZ,
        start + dimension * Vector3d.X,
        start + dimension * Vector3d.XZ,
        start + dimension * Vector3d.XY,
        start + dimension * Vector3d.ONE,
    )
}

fun Octagon3i(start: Vector3i, dimension: Vector3i): Octagon<Vector3i> {
    return Octagon(
        start,
        start + dimension * Vector3i.Z,
        start + dimension * Vector3i.Y,
        start + dimension * Vector3i.YZ,
        start + dimension * Vector3i.X,
        start + dimension * Vector3i.XZ,
        start + dimension * Vector3i.XY,
        start + dimension * Vector3i.ONE,
    )
}

fun Octagon3d(start: Vector3d, xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Octagon<Vector3d> {
    return Octagon(
        start,
        start + zAxis,
        start + yAxis,
        start + yAxis + zAxis,
        start + xAxis,
        start + zAxis + xAxis,
        start + xAxis + yAxis,
        start + xAxis + yAxis + zAxis,
    )
}

fun octagonByCenter(center: Vector3d, xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Octagon<Vector3d> {
    val size = (xAxis + yAxis + zAxis)
    // Steps back half the summed axes so center lands mid-box; unit axes around the origin give
    // start (-0.5,-0.5,-0.5).
    val start = center - size * 0.5
    return Octagon3d(start, xAxis, yAxis, zAxis)
}
