/*
 * Holds a point as a range and two angles in double precision. It converts the point to Cartesian
 * form, to a raw vector or to the float variant, and blends two points field by field.
 */
package fenrador.math

import fenrador.math.interpolation.linearInterpolate
import fenrador.math.vector.Vector3d
import kotlinx.serialization.Serializable
import kotlin.math.cos
import kotlin.math.sin

@Serializable
data class SphericalCoordinated(val range: Double, val verticalAngle: Double, val horizontalAngle: Double) {
    companion object {
        val ZERO = SphericalCoordinated(0.0, 0.0, 0.0)
    }
    /**
     * Reads verticalAngle as the radian angle from the z axis and horizontalAngle as the radian
     * angle in the xy-plane from x; range 2, vertical π/2, horizontal 0 gives (2, 0, 0).
     */
    fun fromSpherical(): Vector3d {
        var sin_theta: Double = sin(verticalAngle)
        var cos_theta: Double = cos(verticalAngle)
        var cos_phi: Double = cos(horizontalAngle)
        var sin_phi: Double = sin(horizontalAngle)
        return Vector3d(range * sin_theta * cos_phi, range * sin_theta * sin_phi, range * cos_theta)
    }
    /**
     * Copies the three fields unchanged, without any Cartesian conversion.
     */
    fun asVector3d() = Vector3d(range, verticalAngle, horizontalAngle)

    fun toSphericalCoordinatef() = SphericalCoordinatef(range.toFloat(),verticalAngle.toFloat(),horizontalAngle.toFloat())

    /**
     * Reads only A and B, not the receiver, and passes each field to interpolator with the same
     * factor.
     */
    fun interpolate(A: SphericalCoordinated, B: SphericalCoordinated, factor: Double, interpolator: (Double, Double, Double) -> Double = linearInterpolate)  : SphericalCoordinated {
        return SphericalCoordinated(
            interpolator(A.range, B.range, factor),
            interpolator(A.verticalAngle, B.verticalAngle, factor),
            interpolator(A.horizontalAngle, B.horizontalAngle, factor),
        )
    }
}
