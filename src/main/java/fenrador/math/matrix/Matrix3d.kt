/*
 * Holds a 3×3 matrix of doubles in a flat 9-element array, with element (x, y) at x + y * 3, so x
 * is the column and y the row. The companion builds instances from an index function, a value list
 * or a scale vector, and init rejects any other array length. Product, transpose and inverse each
 * fill a fresh array and return a new instance, leaving both operands unchanged.
 */
package fenrador.math.matrix

import fenrador.math.vector.Vector3d
import fenrador.misc.toFloatArray

/**
 * The array is held by reference, so later writes to it change this matrix.
 */
data class Matrix3d(
    val data: DoubleArray
) {
    companion object {
        // Index of element (x, y) is x + y * 3
        private const val index00 = 0
        private const val index10 = 1
        private const val index20 = 2
        private const val index01 = 3
        private const val index11 = 4
        private const val index21 = 5
        private const val index02 = 6
        private const val index12 = 7
        private const val index22 = 8

        /**
         * Below 9, only 0, 4 and 8 divide by 4, so only the diagonal gets 1.0.
         */
        val IDENTITY = byIndex { if (it % 4 == 0) 1.0 else 0.0 }

        fun byIndex(factory: (index: Int) -> Double): Matrix3d {
            return Matrix3d(DoubleArray(9) { factory(it) })
        }

        /**
         * A short list is padded with 0.0 and values past the ninth are ignored: fromValues(1.0,
         * 2.0) gives a first row of 1, 2, 0 and zeros elsewhere.
         */
        fun fromValues(vararg values: Double): Matrix3d {
            return byIndex { values.getOrNull(it) ?: 0.0 }
        }

        fun scale(value: Vector3d): Matrix3d {
            return run {
                fromValues(
					value.x, 0.0, 0.0,
					0.0,  value.y, 0.0,
					0.0, 0.0,  value.z,
				)
            }
        }
    }

    init {
        if (data.size != 9) {
			// kotlin.Error is not an Exception, so catch (e: Exception) around construction misses
			// it.
			throw Error("Source expected 9 elements, but actual ${data.size}")
		}
    }

    operator fun get(x: Int, y: Int): Double {
        return data[x + y * 3]
    }

    operator fun get(index: Int): Double {
        return data[index]
    }

    /**
     * Entry (x, y) is row y of this dotted with column x of other. For example, entry (1, 0) uses
     * indices 0, 1, 2 of A and indices 1, 4, 7 of B.
     */
    operator fun times(other: Matrix3d): Matrix3d {
        val A = data
        val B = other.data

        val data = DoubleArray(9)

        data[index00] = A[index00] * B[index00] + A[index10] * B[index01] + A[index20] * B[index02]
        data[index10] = A[index00] * B[index10] + A[index10] * B[index11] + A[index20] * B[index12]
        data[index20] = A[index00] * B[index20] + A[index10] * B[index21] + A[index20] * B[index22]

        data[index01] = A[index01] * B[index00] + A[index11] * B[index01] + A[index21] * B[index02]
        data[index11] = A[index01] * B[index10] + A[index11] * B[index11] + A[index21] * B[index12]
        data[index21] = A[index01] * B[index20] + A[index11] * B[index21] + A[index21] * B[index22]

        data[index02] = A[index02] * B[index00] + A[index12] * B[index01] + A[index22] * B[index02]
        data[index12] = A[index02] * B[index10] + A[index12] * B[index11] + A[index22] * B[index12]
        data[index22] = A[index02] * B[index20] + A[index12] * B[index21] + A[index22] * B[index22]

        return run { Matrix3d(data) }
    }

    fun toMatrix3f(): Matrix3f {
        return Matrix3f(data.toFloatArray())
    }

    /**
     * The generated data-class equals would compare the arrays by reference. This one compares the
     * nine values instead, and hashCode matches it through contentHashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Matrix3d
        if (!data.contentEquals((other).data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    fun transpose(): Matrix3d {
        val data = DoubleArray(9)

        data[index00] = this.data[index00]
        data[index01] = this.data[index10]
        data[index02] = this.data[index20]
        data[index10] = this.data[index01]
        data[index11] = this.data[index11]
        data[index12] = this.data[index21]
        data[index20] = this.data[index02]
        data[index21] = this.data[index12]
        data[index22] = this.data[index22]

        return run { Matrix3d(data) }
    }

    /**
     * Rule of Sarrus over the flat indices. For scale(2, 3, 4), only the first term is non-zero,
     * giving 24.
     */
    fun determinant(): Double {
        return (data[0] * data[4] * data[8]
                + data[3] * data[7] * data[2]
                + data[6] * data[1] * data[5]
                - data[0] * data[7] * data[5]
                - data[3] * data[1] * data[8]
                - data[6] * data[4] * data[2])
    }

    /**
     * Builds the adjugate and multiplies it by 1 / det. Only an exact 0.0 determinant throws; a
     * tiny one still divides through.
     */
    fun inverse(): Matrix3d {
        val det = determinant()
        if (det == 0.0) throw Error("Can't invert a singular matrix")

        val invDet = 1.0 / det
        val data = DoubleArray(9)

        // For scale(2, 3, 4), det is 24, so this entry is (3 * 4 - 0) / 24 = 0.5, and entries 4
        // and 8 become 1/3 and 0.25.
        data[0] = invDet * (this.data[4] * this.data[8] - this.data[5] * this.data[7])
        data[1] = invDet * (this.data[2] * this.data[7] - this.data[1] * this.data[8])
        data[2] = invDet * (this.data[1] * this.data[5] - this.data[2] * this.data[4])
        data[3] = invDet * (this.data[5] * this.data[6] - this.data[3] * this.data[8])
        data[4] = invDet * (this.data[0] * this.data[8] - this.data[2] * this.data[6])
        data[5] = invDet * (this.data[2] * this.data[3] - this.data[0] * this.data[5])
        data[6] = invDet * (this.data[3] * this.data[7] - this.data[4] * this.data[6])
        data[7] = invDet * (this.data[1] * this.data[6] - this.data[0] * this.data[7])
        data[8] = invDet * (this.data[0] * this.data[4] - this.data[1] * this.data[3])

        return run { Matrix3d(data) }
    }
}
