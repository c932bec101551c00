/*
 * Shared tolerance and angle-conversion constants, each with a Float copy prefixed f; PI times
 * RADIAN_TO_DEGREE gives 180.
 */
package fenrador.math.geometry

import kotlin.math.E
import kotlin.math.PI

val EPSILON 					:Double =  0.000001
val fEPSILON					:Float =  0.000001f
val RADIAN_TO_DEGREE			:Double = 180.0 / PI
val DEGREE_TO_RADIAN			:Double = PI / 180.0
val fPI							:Float = PI.toFloat()
val fE							:Float = E.toFloat()
val fRADIAN_TO_DEGREE			:Float = RADIAN_TO_DEGREE.toFloat()
val fDEGREE_TO_RADIAN			:Float = DEGREE_TO_RADIAN.toFloat()
