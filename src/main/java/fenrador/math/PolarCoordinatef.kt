/*
 * Serializable single-precision polar coordinate: a range and an angle.
 */
package fenrador.math

import kotlinx.serialization.Serializable

@Serializable
data class PolarCoordinatef(val range:Float, val angle:Float)
