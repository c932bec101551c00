/*
 * Serializable double-precision polar coordinate: a range and an angle.
 */
package fenrador.math

import kotlinx.serialization.Serializable

@Serializable
data class PolarCoordinated(val range:Double, val angle:Double)
