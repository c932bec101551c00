/*
 * Float counterpart of the double-precision spherical point, with the same conversions and
 * field-by-field blending. Converting to the double form widens each field exactly.
 */
package fenrador.math

import fenrador.math.interpolation.linearInterpolatef
import fenrador.math.vector.Vector3f
import kotlinx.serialization.Serializable
import kotlin.math.cos
import kotlin.math.sin

@Serializable
data class SphericalCoordinatef(val range: Float, val verticalAngle: Float, val horizontalAngle: Float) {
    companion object {
        val ZERO = SphericalCoordinatef(0f, 0f, 0f)
    }
    /**
     * The float sin and cos work in radians; vertical 0 puts the whole range on z, so range 3
     * gives (0, 0, 3) whatever the horizontal angle.
     */
    fun fromSpherical(): Vector3f {
        var sin_theta: Float = sin(verticalAngle)
        var cos_theta: Float = cos(verticalAngle)
        var cos_phi: Float = cos(horizontalAngle)
        var sin_phi: Float = sin(horizontalAngle)
        return Vector3f(range * sin_theta * cos_phi, range * sin_theta * sin_phi, range * cos_theta)
    }

    /**
     * Puts range, vertical and horizontal into x, y and z as they are, which is not a Cartesian
     * position.
     */
    fun asVector3f() = Vector3f(range, verticalAngle, horizontalAngle)

    fun toSphericalCoordinated() = SphericalCoordinated(range.toDouble(),verticalAngle.toDouble(),horizontalAngle.toDouble())

    /**
     * The receiver is ignored: the result comes from A and B, each field blended on its own by
     * interpolator.
     */
    fun interpolate(A: SphericalCoordinatef, B: SphericalCoordinatef, factor: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef)  : SphericalCoordinatef {
        return SphericalCoordinatef(
            interpolator(A.range, B.range, factor),
            interpolator(A.verticalAngle, B.verticalAngle, factor),
            interpolator(A.horizontalAngle, B.horizontalAngle, factor),
        )
    }
}
