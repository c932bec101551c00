/*
 * Holds an integer width and height as a serializable value.
 */
package fenrador.math.axis_aligned

import kotlinx.serialization.Serializable

@Serializable
data class Dimension2i(val width: Int, val height: Int)
