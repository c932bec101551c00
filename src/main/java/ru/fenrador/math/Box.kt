/*
 * Generic box contract over a vertex type and a volume type, with point containment.
 */
package ru.fenrador.math

interface Box<Vertex, Type> {
    val min: Vertex
    val max: Vertex
    val center: Vertex
    val dimension: Vertex
    val volume: Type

    fun isInside(point: Vertex): Boolean

    fun isOutside(point: Vertex): Boolean {
        return !isInside(point)
    }
}
