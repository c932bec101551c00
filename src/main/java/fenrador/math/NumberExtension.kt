/*
 * Angle helpers for degrees, plus Random extensions that scale nextFloat's [0,1) output into a
 * range.
 */
package fenrador.math

import kotlin.math.abs
import kotlin.random.Random

/**
 * Gives the smaller arc between headings: 10 and 350 differ by 340, so the result is 20.
 */
fun degreeBetweenAngles(A: Double, B: Double): Double {
    val res = abs(B - A)
    if (res <= 180) return res
    return 360 - res
}

fun degreeBetweenAngles(A: Int, B: Int): Int {
    val res = abs(B - A)
    if (res <= 180) return res
    return 360 - res
}

fun Random.nextFloat(from: Float, to: Float): Float {
    return this.nextFloat() * (to - from) + from
}

fun Random.nextFloat(until: Float): Float {
    return this.nextFloat() * until
}
