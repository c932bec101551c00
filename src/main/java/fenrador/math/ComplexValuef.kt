/*
 * Single-precision counterpart of ComplexValued, with the same operators and formulas applied to
 * Float parts and conversion back through toComplexValued.
 */
package fenrador.math

import kotlin.math.pow
import kotlin.math.sqrt

class ComplexValuef(val a:Float, val b:Float) {
    operator fun plus(other: ComplexValuef): ComplexValuef {
        return ComplexValuef(a + other.a, b + other.b)
    }

    operator fun minus(other: ComplexValuef): ComplexValuef {
        return ComplexValuef(a - other.a, b - other.b)
    }

    operator fun times(value: Float): ComplexValuef {
        return ComplexValuef(a * value, b * value)
    }

    /**
     * Applies the rule (ac−bd) + (ad+bc)i, so (1+2i)(3+4i) gives −5+10i.
     */
    operator fun times(other: ComplexValuef): ComplexValuef {
        return ComplexValuef(
            a * other.a - b * other.b,
            a * other.b + b * other.a
        )
    }

    fun conjugate(): ComplexValuef {
        return ComplexValuef(a, -b)
    }

    fun norm(): Float {
        return sqrt(a * a + b * b)
    }

    /**
     * The conjugate product is divided by the squared modulus d: (1+2i)/(3+4i) gives 0.44+0.08i,
     * and d=0 produces NaN or Infinity.
     */
    operator fun div(other: ComplexValuef): ComplexValuef {
        val d = other.a.pow(2) + other.b.pow(2)
        return ComplexValuef(
            (a * other.a + b * other.b) / d,
            (b * other.a - a * other.b) / d,
        )
    }

    /**
     * Widening Float to Double is exact, so no precision is lost here.
     */
    fun toComplexValued():ComplexValued {
        return ComplexValued(a.toDouble(), b.toDouble())
    }
}
