/*
 * Integer vector arithmetic for three-dimensional points and sizes. Every operation builds a new
 * value. The comparisons are partial, so two vectors can be neither lessOrEq nor greaterOrEq of
 * each other.
 */
package ru.fenrador.math

import kotlin.math.max
import kotlin.math.min

/**
 * Integer point or size in three dimensions. The comparisons hold only when they hold on every
 * axis.
 */
data class Vector3i(val x: Int, val y: Int, val z: Int) {
    constructor(value: Int) : this(value, value, value)

    operator fun plus(other: Vector3i) = Vector3i(x + other.x, y + other.y, z + other.z)

    operator fun minus(other: Vector3i) = Vector3i(x - other.x, y - other.y, z - other.z)

    /**
     * Division truncates toward zero on each axis, so (7, -7, 3) / 2 gives (3, -3, 1); a zero
     * divisor throws ArithmeticException.
     */
    operator fun div(value: Int) = Vector3i(x / value, y / value, z / value)

    fun greaterOrEq(other: Vector3i) = x >= other.x && y >= other.y && z >= other.z

    fun lessOrEq(other: Vector3i) = x <= other.x && y <= other.y && z <= other.z

    fun less(other: Vector3i) = x < other.x && y < other.y && z < other.z

    /**
     * Component-wise maximum.
     */
    fun upper(other: Vector3i) = Vector3i(max(x, other.x), max(y, other.y), max(z, other.z))

    /**
     * Component-wise minimum.
     */
    fun lower(other: Vector3i) = Vector3i(min(x, other.x), min(y, other.y), min(z, other.z))

    companion object {
        val ONE = Vector3i(1)
        val ZERO = Vector3i(0)
    }
}
