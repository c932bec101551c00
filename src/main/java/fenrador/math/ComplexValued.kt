/*
 * Immutable double-precision complex number a + bi: each operator builds a new instance, and
 * toComplexValuef narrows it to the Float form.
 */
package fenrador.math

import kotlin.math.pow
import kotlin.math.sqrt

class ComplexValued(val a:Double, val b:Double)  {
    operator fun plus(other: ComplexValued): ComplexValued {
        return ComplexValued(a + other.a, b + other.b)
    }

    operator fun minus(other: ComplexValued): ComplexValued {
        return ComplexValued(a - other.a, b - other.b)
    }

    operator fun times(value: Double): ComplexValued {
        return ComplexValued(a * value, b * value)
    }

    /**
     * Expands (a+bi)(c+di) to (ac−bd) + (ad+bc)i; for example (1+2i)(3+4i) gives −5+10i.
     */
    operator fun times(other: ComplexValued): ComplexValued {
        return ComplexValued(
            a * other.a - b * other.b,
            a * other.b + b * other.a
        )
    }

    fun conjugate(): ComplexValued {
        return ComplexValued(a, -b)
    }

    fun norm(): Double {
        return sqrt(a * a + b * b)
    }

    /**
     * Multiplies by the divisor's conjugate over its squared modulus d: (1+2i)/(3+4i) gives d=25,
     * so 11/25=0.44 and 2/25=0.08; a zero divisor yields NaN or Infinity.
     */
    operator fun div(other: ComplexValued): ComplexValued {
        val d = other.a.pow(2) + other.b.pow(2)
        return ComplexValued(
            (a * other.a + b * other.b) / d,
            (b * other.a - a * other.b) / d,
        )
    }

    fun toComplexValuef():ComplexValuef {
        return ComplexValuef(a.toFloat(), b.toFloat())
    }
}
