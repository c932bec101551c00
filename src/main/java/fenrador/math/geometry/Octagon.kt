/*
 * Octagon stores eight corners of a box-like solid and exposes them both as vertices and as six
 * quad faces. faces rebuilds its Quad list from getFace on every read, and convert maps every
 * corner to a new type.
 */
package fenrador.math.geometry

data class Octagon<CustomVertex>(
    val v0: CustomVertex,
    val v1: CustomVertex,
    val v2: CustomVertex,
    val v3: CustomVertex,
    val v4: CustomVertex,
    val v5: CustomVertex,
    val v6: CustomVertex,
    val v7: CustomVertex
) : Polygon<CustomVertex> {
    override fun getVertexAmount(): Int = 8
    val faces get() = (0 until faceAmount).map { getFace(it) }

    val faceAmount: Int get() = 6

    override fun getVertex(index: Int): CustomVertex {
        return when (index) {
            0 -> v0
            1 -> v1
            2 -> v2
            3 -> v3
            4 -> v4
            5 -> v5
            6 -> v6
            7 -> v7
            else -> throw Error("Invalid index")
        }
    }

    //	проверить последовательность вершин, возможно надо их поменять местами
    fun getFace(index: Int): Quad<CustomVertex> {
        return when (index) {
            // With corners laid out as the factory functions place them (index bit 4 adds x, bit 2
            // adds y, bit 1 adds z), faces 0 and 1 are the low and high x sides, 2 and 3 the y
            // sides, and 4 and 5 the z sides.
            0 -> Quad(v0, v2, v3, v1)
            1 -> Quad(v4, v5, v7, v6)
            2 -> Quad(v0, v1, v5, v4)
            3 -> Quad(v2, v6, v7, v3)
            4 -> Quad(v0, v4, v6, v2)
            5 -> Quad(v1, v3, v7, v5)
            else -> throw Error("Invalid index")
        }
    }

    override fun <TargetVertex> convert(converter: (CustomVertex) -> TargetVertex): Octagon<TargetVertex> {
        return Octagon(
            converter(v0),
            converter(v1),
            converter(v2),
            converter(v3),
            converter(v4),
            converter(v5),
            converter(v6),
            converter(v7)
        )
    }
}
