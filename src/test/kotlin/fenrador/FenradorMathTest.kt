/*
 * Checks three fenrador helpers against worked values: complex product and quotient, the angle
 * between two directions, and a FloatArray round trip.
 */
package fenrador

import fenrador.math.ComplexValued
import fenrador.math.degreeBetweenAngles
import fenrador.misc.toFloatArray
import fenrador.misc.toFloatBuffer
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FenradorMathTest {
    @Test
    fun `complex numbers multiply and divide`() {
        val product = ComplexValued(1.0, 2.0) * ComplexValued(3.0, 4.0)
        // (1+2i)(3+4i) = 3 + 10i + 8i² = -5 + 10i, which is exact in doubles.
        assertEquals(-5.0 to 10.0, product.a to product.b)
        val quotient = ComplexValued(3.0, 4.0) / ComplexValued(1.0, 2.0)
        // (3+4i)(1-2i)/5 = (11 - 2i)/5; the check allows 1e-9 because division rounds.
        assertEquals(2.2, quotient.a, 1e-9)
        assertEquals(-0.4, quotient.b, 1e-9)
    }

    @Test
    fun `the angle between two directions goes across 0 and 360`() {
        // Both argument orders give 20, never 340.
        assertEquals(20.0, degreeBetweenAngles(350.0, 10.0))
        assertEquals(20.0, degreeBetweenAngles(10.0, 350.0))
    }

    @Test
    fun `a FloatArray goes to a FloatBuffer and back`() {
        val values = floatArrayOf(1f, 2.5f, -3f)
        assertArrayEquals(values, values.toFloatBuffer().toFloatArray())
    }
}
