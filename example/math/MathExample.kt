/*
 * A short example of the fenrador classes in the build: complex numbers, angles and buffers.
 */
package example.math

import fenrador.math.ComplexValued
import fenrador.math.degreeBetweenAngles
import fenrador.misc.toFloatArray
import fenrador.misc.toFloatBuffer

fun main() {
    // (3+4i)(1-2i) / 5 = (11-2i) / 5 = 2.2 - 0.4i.
    val quotient = ComplexValued(3.0, 4.0) / ComplexValued(1.0, 2.0)
    println("(3+4i) / (1+2i) = ${quotient.a} + ${quotient.b}i")
    // 350 and 10 lie 20 degrees apart across 0, not 340.
    println("degreeBetweenAngles(350.0, 10.0) = ${degreeBetweenAngles(350.0, 10.0)}")
    val buffer = floatArrayOf(1f, 2.5f, -3f).toFloatBuffer()
    println("FloatBuffer of ${buffer.capacity()} floats, back to ${buffer.toFloatArray().contentToString()}")
}
