/*
 * Float counterpart of the double matrix, with the same row-order layout and (x, y) at x + y * 3.
 * It has the same builders, length check and operations, each returning a new instance. All
 * arithmetic runs in Float precision, so products and inverses round sooner than in the double
 * version, and toMatrix3d converts to that form.
 */
package fenrador.math.matrix

import fenrador.math.vector.Vector3f
import fenrador.misc.toDoubleArray

data class Matrix3f(
    val data: FloatArray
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
         * Indices 0, 4 and 8 form the diagonal, and they are the only ones divisible by 4.
         */
        val IDENTITY = byIndex { if (it % 4 == 0) 1f else 0f }

        fun byIndex(factory: (index: Int) -> Float): Matrix3f {
            return Matrix3f(FloatArray(9) { factory(it) })
        }

        /**
         * Missing values default to 0f, so fromValues() with no arguments gives the zero matrix.
         * Values beyond nine are dropped.
         */
        fun fromValues(vararg values: Float): Matrix3f {
            return byIndex { values.getOrNull(it) ?: 0f }
        }

        /**
         * Places x, y and z on the diagonal. For example, scale(2, 3, 4) times a matrix multiplies
         * its rows by 2, 3 and 4.
         */
        fun scale(value: Vector3f): Matrix3f {
            return run {
                fromValues(
					value.x, 0f, 0f,
					0f,  value.y, 0f,
					0f, 0f,  value.z,
				)
            }
        }
    }

    init {
        if (data.size != 9) {
			throw Error("Source expected 9 elements, but actual ${data.size}")
		}
    }

    /**
     * x selects the column and y the row, so get(2, 0) reads index 2 and get(0, 2) reads index 6.
     */
    operator fun get(x: Int, y: Int): Float {
        return data[x + y * 3]
    }

    operator fun get(index: Int): Float {
        return data[index]
    }

    /**
     * Each entry is the sum of three Float products, rounded in Float. IDENTITY * m gives back m's
     * values.
     */
    operator fun times(other: Matrix3f): Matrix3f {
        val A = data
        val B = other.data

        val data = FloatArray(9)

        data[index00] = A[index00] * B[index00] + A[index10] * B[index01] + A[index20] * B[index02]
        data[index10] = A[index00] * B[index10] + A[index10] * B[index11] + A[index20] * B[index12]
        data[index20] = A[index00] * B[index20] + A[index10] * B[index21] + A[index20] * B[index22]

        data[index01] = A[index01] * B[index00] + A[index11] * B[index01] + A[index21] * B[index02]
        data[index11] = A[index01] * B[index10] + A[index11] * B[index11] + A[index21] * B[index12]
        data[index21] = A[index01] * B[index20] + A[index11] * B[index21] + A[index21] * B[index22]

        data[index02] = A[index02] * B[index00] + A[index12] * B[index01] + A[index22] * B[index02]
        data[index12] = A[index02] * B[index10] + A[index12] * B[index11] + A[index22] * B[index12]
        data[index22] = A[index02] * B[index20] + A[index12] * B[index21] + A[index22] * B[index22]

        return run { Matrix3f(data) }
    }

    fun toMatrix3d(): Matrix3d {
        return Matrix3d(data.toDoubleArray())
    }

    /**
     * Compares element values rather than array identity, so two instances built from equal values
     * are equal and share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Matrix3f
        if (!data.contentEquals((other).data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    /**
     * Mirrors across the diagonal: (x, y) takes the value at (y, x).
     */
    fun transpose(): Matrix3f {
        val data = FloatArray(9)

        data[index00] = this.data[index00]
        data[index01] = this.data[index10]
        data[index02] = this.data[index20]
        data[index10] = this.data[index01]
        data[index11] = this.data[index11]
        data[index12] = this.data[index21]
        data[index20] = this.data[index02]
        data[index21] = this.data[index12]
        data[index22] = this.data[index22]

        return run { Matrix3f(data) }
    }

    /**
     * Six-term Sarrus expansion in Float. For IDENTITY, only data[0] * data[4] * data[8] is
     * non-zero, giving 1f.
     */
    fun determinant(): Float {
        return (data[0] * data[4] * data[8]
                + data[3] * data[7] * data[2]
                + data[6] * data[1] * data[5]
                - data[0] * data[7] * data[5]
                - data[3] * data[1] * data[8]
                - data[6] * data[4] * data[2])
    }

    fun inverse(): Matrix3f {
        val det = determinant()
        // Only exactly 0f throws; a near-zero determinant passes and yields very large entries.
        if (det == 0f) throw Error("Can't invert a singular matrix")

        val invDet = 1f / det
        val data = FloatArray(9)

        // Each entry is the 2×2 cofactor of the transposed position times 1 / det. Entry 1, for
        // instance, takes rows 0 and 2 with column 0 dropped.
        data[0] = invDet * (this.data[4] * this.data[8] - this.data[5] * this.data[7])
        data[1] = invDet * (this.data[2] * this.data[7] - this.data[1] * this.data[8])
        data[2] = invDet * (this.data[1] * this.data[5] - this.data[2] * this.data[4])
        data[3] = invDet * (this.data[5] * this.data[6] - this.data[3] * this.data[8])
        data[4] = invDet * (this.data[0] * this.data[8] - this.data[2] * this.data[6])
        data[5] = invDet * (this.data[2] * this.data[3] - this.data[0] * this.data[5])
        data[6] = invDet * (this.data[3] * this.data[7] - this.data[4] * this.data[6])
        data[7] = invDet * (this.data[1] * this.data[6] - this.data[0] * this.data[7])
        data[8] = invDet * (this.data[0] * this.data[4] - this.data[1] * this.data[3])

        return run { Matrix3f(data) }
    }
}
