/*
 * Line is a two-vertex polygon over any point type, and convert maps both ends through one
 * function to change the point type.
 */
package fenrador.math.geometry

data class Line<CustomPoint>(val v0:CustomPoint, val v1:CustomPoint):Polygon<CustomPoint> {
    override fun getVertexAmount(): Int = 2

    /**
     * Any index other than 0 or 1 throws Error.
     */
    override fun getVertex(index: Int): CustomPoint {
        return when(index) {
            0 -> v0
            1 -> v1
            else -> throw Error("Invalid vertex index")
        }
    }

    override fun <TargetPoint> convert(converter: (CustomPoint) -> TargetPoint): Line<TargetPoint> {
        return Line(converter(v0), converter(v1))
    }
}
