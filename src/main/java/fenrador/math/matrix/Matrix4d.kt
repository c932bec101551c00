/*
 * Represents a 4×4 double matrix as a flat 16-element array and builds the usual transforms:
 * translation, scale, quaternion rotation, their combination, axis bases and orthographic
 * projection. Entry (x, y) lives at index x + 4y. transform treats a point as the row vector (x,
 * y, z, 1): it takes dot products with the index columns 0/4/8/12, 1/5/9/13 and 2/6/10/14, then
 * divides by the dot product with 3/7/11/15. With that reading a * b applies a first and b second,
 * so (scale(s) * translate(t)).transform(p) scales p and then moves it. No method here writes to
 * an existing matrix; times, inverse and the factories each fill a fresh array.
 */
package fenrador.math.matrix

import fenrador.math.Quaterniond
import fenrador.math.vector.Vector3d
import fenrador.misc.toFloatArray

/**
 * The array passed in is stored as is, so later writes to it change this matrix and its hash.
 * equals and hashCode are overridden because the generated data-class versions would compare the
 * array by reference.
 */
data class Matrix4d(val data: DoubleArray) {
    init {
        // Any length other than 16 throws java.lang.Error, which a catch of Exception will not
        // intercept.
        if (data.size != 16) throw Error("Source expected 16 elements, but actual ${data.size}")
    }

    /**
     * x and y are not range-checked on their own; only the combined index is bounded by the array,
     * so get(4, 0) reads the same cell as get(0, 1).
     */
    operator fun get(x: Int, y: Int): Double {
        return data[x + y * 4]
    }

    /**
     * Reads a raw slot; in a matrix from translate, index 12 holds the x offset.
     */
    operator fun get(index: Int): Double {
        return data[index]
    }

    /**
     * Each output coordinate is the dot product of (x, y, z, 1) with one index column, divided by
     * the fourth such product.
     */
    fun transform(value: Vector3d): Vector3d {
        val rx = value.x * data[indexX0Y0] + value.y * data[indexX0Y1] + value.z * data[indexX0Y2] + data[indexX0Y3]
        val ry = value.x * data[indexX1Y0] + value.y * data[indexX1Y1] + value.z * data[indexX1Y2] + data[indexX1Y3]
        val rz = value.x * data[indexX2Y0] + value.y * data[indexX2Y1] + value.z * data[indexX2Y2] + data[indexX2Y3]
        // 1f is a Float widened to Double in the division. For every matrix the factories build,
        // slots 3, 7 and 11 are 0 and slot 15 is 1, so rw is 1 and the divide changes nothing. A
        // matrix whose fourth sum is 0 gives infinite or NaN coordinates rather than an exception.
        val rw = 1f / (value.x * data[indexX3Y0] + value.y * data[indexX3Y1] + value.z * data[indexX3Y2] + data[indexX3Y3])
        return Vector3d(rx * rw, ry * rw, rz * rw)
    }

    /**
     * Result index 4a + b is the sum over k of data[4a + k] * other.data[4k + b], the
     * row-by-column product when row a is indices 4a to 4a + 3. Because transform multiplies the
     * point on the left, this * other applies this first; translate(t1) * translate(t2) ends with
     * t1 + t2 at indices 12 to 14.
     */
    operator fun times(other: Matrix4d): Matrix4d {
        return Matrix4d(DoubleArray(16).also { m ->
            m[indexX0Y0] = data[indexX0Y0] * other.data[indexX0Y0] + data[indexX1Y0] * other.data[indexX0Y1] + data[indexX2Y0] * other.data[indexX0Y2] + data[indexX3Y0] * other.data[indexX0Y3]
            m[indexX1Y0] = data[indexX0Y0] * other.data[indexX1Y0] + data[indexX1Y0] * other.data[indexX1Y1] + data[indexX2Y0] * other.data[indexX1Y2] + data[indexX3Y0] * other.data[indexX1Y3]
            m[indexX2Y0] = data[indexX0Y0] * other.data[indexX2Y0] + data[indexX1Y0] * other.data[indexX2Y1] + data[indexX2Y0] * other.data[indexX2Y2] + data[indexX3Y0] * other.data[indexX2Y3]
            m[indexX3Y0] = data[indexX0Y0] * other.data[indexX3Y0] + data[indexX1Y0] * other.data[indexX3Y1] + data[indexX2Y0] * other.data[indexX3Y2] + data[indexX3Y0] * other.data[indexX3Y3]

            m[indexX0Y1] = data[indexX0Y1] * other.data[indexX0Y0] + data[indexX1Y1] * other.data[indexX0Y1] + data[indexX2Y1] * other.data[indexX0Y2] + data[indexX3Y1] * other.data[indexX0Y3]
            m[indexX1Y1] = data[indexX0Y1] * other.data[indexX1Y0] + data[indexX1Y1] * other.data[indexX1Y1] + data[indexX2Y1] * other.data[indexX1Y2] + data[indexX3Y1] * other.data[indexX1Y3]
            m[indexX2Y1] = data[indexX0Y1] * other.data[indexX2Y0] + data[indexX1Y1] * other.data[indexX2Y1] + data[indexX2Y1] * other.data[indexX2Y2] + data[indexX3Y1] * other.data[indexX2Y3]
            m[indexX3Y1] = data[indexX0Y1] * other.data[indexX3Y0] + data[indexX1Y1] * other.data[indexX3Y1] + data[indexX2Y1] * other.data[indexX3Y2] + data[indexX3Y1] * other.data[indexX3Y3]

            m[indexX0Y2] = data[indexX0Y2] * other.data[indexX0Y0] + data[indexX1Y2] * other.data[indexX0Y1] + data[indexX2Y2] * other.data[indexX0Y2] + data[indexX3Y2] * other.data[indexX0Y3]
            m[indexX1Y2] = data[indexX0Y2] * other.data[indexX1Y0] + data[indexX1Y2] * other.data[indexX1Y1] + data[indexX2Y2] * other.data[indexX1Y2] + data[indexX3Y2] * other.data[indexX1Y3]
            m[indexX2Y2] = data[indexX0Y2] * other.data[indexX2Y0] + data[indexX1Y2] * other.data[indexX2Y1] + data[indexX2Y2] * other.data[indexX2Y2] + data[indexX3Y2] * other.data[indexX2Y3]
            m[indexX3Y2] = data[indexX0Y2] * other.data[indexX3Y0] + data[indexX1Y2] * other.data[indexX3Y1] + data[indexX2Y2] * other.data[indexX3Y2] + data[indexX3Y2] * other.data[indexX3Y3]

            m[indexX0Y3] = data[indexX0Y3] * other.data[indexX0Y0] + data[indexX1Y3] * other.data[indexX0Y1] + data[indexX2Y3] * other.data[indexX0Y2] + data[indexX3Y3] * other.data[indexX0Y3]
            m[indexX1Y3] = data[indexX0Y3] * other.data[indexX1Y0] + data[indexX1Y3] * other.data[indexX1Y1] + data[indexX2Y3] * other.data[indexX1Y2] + data[indexX3Y3] * other.data[indexX1Y3]
            m[indexX2Y3] = data[indexX0Y3] * other.data[indexX2Y0] + data[indexX1Y3] * other.data[indexX2Y1] + data[indexX2Y3] * other.data[indexX2Y2] + data[indexX3Y3] * other.data[indexX2Y3]
            m[indexX3Y3] = data[indexX0Y3] * other.data[indexX3Y0] + data[indexX1Y3] * other.data[indexX3Y1] + data[indexX2Y3] * other.data[indexX3Y2] + data[indexX3Y3] * other.data[indexX3Y3]
        })
    }

    fun toMatrix4f(): Matrix4f {
        return Matrix4f(toFloatArray(data))
    }

    /**
     * contentEquals on the JVM follows java.util.Arrays.equals for doubles, comparing bit
     * patterns: NaN equals NaN, while 0.0 and -0.0 differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Matrix4d

        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Hashes contents so that matrices equal under equals hash alike; the two must stay in step.
     */
    override fun hashCode(): Int = data.contentHashCode()


    /**
     * Full expansion over all 24 ways to pick one entry per row and column, each product signed by
     * its permutation parity. For IDENTITY only the last term, data[0] * data[5] * data[10] *
     * data[15], is nonzero, giving 1; scale((2, 3, 4)) gives 24.
     */
    fun determinant(): Double {
        return data[indexX3Y0] * data[indexX2Y1] * data[indexX1Y2] * data[indexX0Y3] - data[indexX2Y0] * data[indexX3Y1] * data[indexX1Y2] * data[indexX0Y3] - data[indexX3Y0] * data[indexX1Y1] * data[indexX2Y2] * data[indexX0Y3] + data[indexX1Y0] * data[indexX3Y1] * data[indexX2Y2] * data[indexX0Y3] +
                data[indexX2Y0] * data[indexX1Y1] * data[indexX3Y2] * data[indexX0Y3] - data[indexX1Y0] * data[indexX2Y1] * data[indexX3Y2] * data[indexX0Y3] - data[indexX3Y0] * data[indexX2Y1] * data[indexX0Y2] * data[indexX1Y3] + data[indexX2Y0] * data[indexX3Y1] * data[indexX0Y2] * data[indexX1Y3] +
                data[indexX3Y0] * data[indexX0Y1] * data[indexX2Y2] * data[indexX1Y3] - data[indexX0Y0] * data[indexX3Y1] * data[indexX2Y2] * data[indexX1Y3] - data[indexX2Y0] * data[indexX0Y1] * data[indexX3Y2] * data[indexX1Y3] + data[indexX0Y0] * data[indexX2Y1] * data[indexX3Y2] * data[indexX1Y3] +
                data[indexX3Y0] * data[indexX1Y1] * data[indexX0Y2] * data[indexX2Y3] - data[indexX1Y0] * data[indexX3Y1] * data[indexX0Y2] * data[indexX2Y3] - data[indexX3Y0] * data[indexX0Y1] * data[indexX1Y2] * data[indexX2Y3] + data[indexX0Y0] * data[indexX3Y1] * data[indexX1Y2] * data[indexX2Y3] +
                data[indexX1Y0] * data[indexX0Y1] * data[indexX3Y2] * data[indexX2Y3] - data[indexX0Y0] * data[indexX1Y1] * data[indexX3Y2] * data[indexX2Y3] - data[indexX2Y0] * data[indexX1Y1] * data[indexX0Y2] * data[indexX3Y3] + data[indexX1Y0] * data[indexX2Y1] * data[indexX0Y2] * data[indexX3Y3] +
                data[indexX2Y0] * data[indexX0Y1] * data[indexX1Y2] * data[indexX3Y3] - data[indexX0Y0] * data[indexX2Y1] * data[indexX1Y2] * data[indexX3Y3] - data[indexX1Y0] * data[indexX0Y1] * data[indexX2Y2] * data[indexX3Y3] + data[indexX0Y0] * data[indexX1Y1] * data[indexX2Y2] * data[indexX3Y3]

    }

    fun inverse(): Matrix4d {
        // The same 24 products as determinant(), written with raw indices and computed inline
        // rather than by calling it.
        val l_det = data[3] * data[6] * data[9] * data[12] - data[2] * data[7] * data[9] * data[12] - data[3] * data[5] * data[10] * data[12] + data[1] * data[7] * data[10] * data[12] +
                data[2] * data[5] * data[11] * data[12] - data[1] * data[6] * data[11] * data[12] - data[3] * data[6] * data[8] * data[13] + data[2] * data[7] * data[8] * data[13] +
                data[3] * data[4] * data[10] * data[13] - data[0] * data[7] * data[10] * data[13] - data[2] * data[4] * data[11] * data[13] + data[0] * data[6] * data[11] * data[13] +
                data[3] * data[5] * data[8] * data[14] - data[1] * data[7] * data[8] * data[14] - data[3] * data[4] * data[9] * data[14] + data[0] * data[7] * data[9] * data[14] +
                data[1] * data[4] * data[11] * data[14] - data[0] * data[5] * data[11] * data[14] - data[2] * data[5] * data[8] * data[15] + data[1] * data[6] * data[8] * data[15] +
                data[2] * data[4] * data[9] * data[15] - data[0] * data[6] * data[9] * data[15] - data[1] * data[4] * data[10] * data[15] + data[0] * data[5] * data[10] * data[15]

        // Only an exact 0.0 is rejected; a nearly singular matrix passes and yields very large
        // entries.
        if (l_det == 0.0) throw RuntimeException("non-indataertible matrix")

        // m0 to m15 are adjugate entries, each a six-term 3×3 cofactor, and mk already belongs at
        // result index k, so no transpose follows. For translate(t), m12 to m14 come out as -t,
        // m15 as 1 and the determinant as 1, so the inverse is translate(-t).
        val m0 = data[9] * data[14] * data[7] - data[13] * data[10] * data[7] + data[13] * data[6] * data[11] - data[5] * data[14] * data[11] - data[9] * data[6] * data[15] + data[5] * data[10] * data[15]
        val m4 = data[12] * data[10] * data[7] - data[8] * data[14] * data[7] - data[12] * data[6] * data[11] + data[4] * data[14] * data[11] + data[8] * data[6] * data[15] - data[4] * data[10] * data[15]
        val m8 = data[8] * data[13] * data[7] - data[12] * data[9] * data[7] + data[12] * data[5] * data[11] - data[4] * data[13] * data[11] - data[8] * data[5] * data[15] + data[4] * data[9] * data[15]
        val m12 = data[12] * data[9] * data[6] - data[8] * data[13] * data[6] - data[12] * data[5] * data[10] + data[4] * data[13] * data[10] + data[8] * data[5] * data[14] - data[4] * data[9] * data[14]
        val m1 = data[13] * data[10] * data[3] - data[9] * data[14] * data[3] - data[13] * data[2] * data[11] + data[1] * data[14] * data[11] + data[9] * data[2] * data[15] - data[1] * data[10] * data[15]
        val m5 = data[8] * data[14] * data[3] - data[12] * data[10] * data[3] + data[12] * data[2] * data[11] - data[0] * data[14] * data[11] - data[8] * data[2] * data[15] + data[0] * data[10] * data[15]
        val m9 = data[12] * data[9] * data[3] - data[8] * data[13] * data[3] - data[12] * data[1] * data[11] + data[0] * data[13] * data[11] + data[8] * data[1] * data[15] - data[0] * data[9] * data[15]
        val m13 = data[8] * data[13] * data[2] - data[12] * data[9] * data[2] + data[12] * data[1] * data[10] - data[0] * data[13] * data[10] - data[8] * data[1] * data[14] + data[0] * data[9] * data[14]
        val m2 = data[5] * data[14] * data[3] - data[13] * data[6] * data[3] + data[13] * data[2] * data[7] - data[1] * data[14] * data[7] - data[5] * data[2] * data[15] + data[1] * data[6] * data[15]
        val m6 = data[12] * data[6] * data[3] - data[4] * data[14] * data[3] - data[12] * data[2] * data[7] + data[0] * data[14] * data[7] + data[4] * data[2] * data[15] - data[0] * data[6] * data[15]
        val m10 = data[4] * data[13] * data[3] - data[12] * data[5] * data[3] + data[12] * data[1] * data[7] - data[0] * data[13] * data[7] - data[4] * data[1] * data[15] + data[0] * data[5] * data[15]
        val m14 = data[12] * data[5] * data[2] - data[4] * data[13] * data[2] - data[12] * data[1] * data[6] + data[0] * data[13] * data[6] + data[4] * data[1] * data[14] - data[0] * data[5] * data[14]
        val m3 = data[9] * data[6] * data[3] - data[5] * data[10] * data[3] - data[9] * data[2] * data[7] + data[1] * data[10] * data[7] + data[5] * data[2] * data[11] - data[1] * data[6] * data[11]
        val m7 = data[4] * data[10] * data[3] - data[8] * data[6] * data[3] + data[8] * data[2] * data[7] - data[0] * data[10] * data[7] - data[4] * data[2] * data[11] + data[0] * data[6] * data[11]
        val m11 = data[8] * data[5] * data[3] - data[4] * data[9] * data[3] - data[8] * data[1] * data[7] + data[0] * data[9] * data[7] + data[4] * data[1] * data[11] - data[0] * data[5] * data[11]
        val m15 = data[4] * data[9] * data[2] - data[8] * data[5] * data[2] + data[8] * data[1] * data[6] - data[0] * data[9] * data[6] - data[4] * data[1] * data[10] + data[0] * data[5] * data[10]

        // One division, then sixteen multiplications instead of sixteen divisions.
        val inv_det = 1.0 / l_det

        // The slot constants here equal their index (indexX1Y0 is 1, indexX0Y1 is 4), so each mk
        // is written to index k.
        return Matrix4d(DoubleArray(16).also { m ->
            m[indexX0Y0] = m0 * inv_det
            m[indexX1Y0] = m1 * inv_det
            m[indexX2Y0] = m2 * inv_det
            m[indexX3Y0] = m3 * inv_det

            m[indexX0Y1] = m4 * inv_det
            m[indexX1Y1] = m5 * inv_det
            m[indexX2Y1] = m6 * inv_det
            m[indexX3Y1] = m7 * inv_det

            m[indexX0Y2] = m8 * inv_det
            m[indexX1Y2] = m9 * inv_det
            m[indexX2Y2] = m10 * inv_det
            m[indexX3Y2] = m11 * inv_det

            m[indexX0Y3] = m12 * inv_det
            m[indexX1Y3] = m13 * inv_det
            m[indexX2Y3] = m14 * inv_det
            m[indexX3Y3] = m15 * inv_det
        })

    }

    /**
     * Each constant equals x + 4 * y, the same formula get(x, y) uses.
     */
    companion object {
        // Positions in the data array, named by column X and row Y
        private const val indexX0Y0 = 0
        private const val indexX1Y0 = 1
        private const val indexX2Y0 = 2
        private const val indexX3Y0 = 3
        private const val indexX0Y1 = 4
        private const val indexX1Y1 = 5
        private const val indexX2Y1 = 6
        private const val indexX3Y1 = 7
        private const val indexX0Y2 = 8
        private const val indexX1Y2 = 9
        private const val indexX2Y2 = 10
        private const val indexX3Y2 = 11
        private const val indexX0Y3 = 12
        private const val indexX1Y3 = 13
        private const val indexX2Y3 = 14
        private const val indexX3Y3 = 15

        /**
         * Calls factory once for each index from 0 to 15 in ascending order and wraps the filled
         * array. Every factory below goes through here except compose and orthographic, which pass
         * a literal array.
         */
        fun byIndex(factory: (Int) -> Double): Matrix4d {
            return Matrix4d(DoubleArray(16).let {
                it.indices.forEach { index ->
                    it[index] = factory(index)
                }
                it
            })
        }

        /**
         * Missing trailing values become 0.0 and values past the sixteenth are never read.
         * fromValues(1.0, 2.0) gives 1, 2 and then fourteen zeros, so the size check never fails
         * here.
         */
        fun fromValues(vararg values: Double): Matrix4d {
            return byIndex { values.getOrNull(it) ?: 0.0 }
        }

        /**
         * The offset goes at indices 12 to 14, which transform adds after the linear part;
         * translate((1, 2, 3)).transform((0, 0, 0)) returns (1, 2, 3).
         */
        fun translate(value: Vector3d): Matrix4d {
            return Matrix4d.fromValues(
                1.0, 0.0, 0.0, 0.0,
                0.0, 1.0, 0.0, 0.0,
                0.0, 0.0, 1.0, 0.0,
                value.x, value.y, value.z, 1.0
            )
        }

        /**
         * Factors sit on indices 0, 5 and 10. A zero factor makes the determinant 0, so inverse
         * then throws.
         */
        fun scale(value: Vector3d): Matrix4d {
            return Matrix4d.fromValues(
                value.x, 0.0, 0.0, 0.0,
                0.0, value.y, 0.0, 0.0,
                0.0, 0.0, value.z, 0.0,
                0.0, 0.0, 0.0, 1.0
            )
        }

        /**
         * Produces the same entries as scale(s) * fromQuaternion(q) * translate(t), that is scale,
         * then rotate, then translate. Row a of the rotation block is multiplied by the a-th scale
         * factor and the offset is written straight into indices 12 to 14. The rotation terms use
         * the unit-quaternion formula, which gives a pure rotation only for a quaternion of length
         * 1; no normalization happens here.
         */
        fun compose(translate: Vector3d, scale: Vector3d, rotation: Quaterniond): Matrix4d {
            // Squares and cross products shared by the nine rotation entries.
            val xx = rotation.x * rotation.x
            val yy = rotation.y * rotation.y
            val zz = rotation.z * rotation.z

            val xy = rotation.x * rotation.y
            val zw = rotation.z * rotation.w
            val zx = rotation.z * rotation.x
            val yw = rotation.y * rotation.w
            val yz = rotation.y * rotation.z
            val xw = rotation.x * rotation.w

            return Matrix4d(doubleArrayOf(
                (1.0 - 2.0 * (yy + zz)) * scale.x,
                (2.0 * (xy + zw)) * scale.x,
                (2.0 * (zx - yw)) * scale.x,
                0.0,
                (2.0 * (xy - zw)) * scale.y,
                (1.0 - 2.0 * (zz + xx)) * scale.y,
                (2.0 * (yz + xw)) * scale.y,
                0.0,
                (2.0 * (zx + yw)) * scale.z,
                (2.0 * (yz - xw)) * scale.z,
                (1.0 - 2.0 * (yy + xx)) * scale.z,
                0.0,
                translate.x,
                translate.y,
                translate.z,
                1.0,
            ))
        }

        /**
         * Each axis fills one index column (xAxis at 0, 4 and 8), so transform returns the point's
         * dot product with each axis. With xAxis (0, 1, 0), the point (0, 5, 0) gets x = 5. For
         * orthonormal axes this gives the point's coordinates in that basis.
         */
        fun createByAxis(xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Matrix4d {
            return Matrix4d.fromValues(
                xAxis.x, yAxis.x, zAxis.x, 0.0,
                xAxis.y, yAxis.y, zAxis.y, 0.0,
                xAxis.z, yAxis.z, zAxis.z, 0.0,
                0.0, 0.0, 0.0, 1.0
            )
        }

        /**
         * Gives the rotation block only, matching compose with scale (1, 1, 1) and zero
         * translation; w enters only through zw, yw and xw. Any quaternion with x, y and z zero
         * yields IDENTITY.
         */
        fun fromQuaternion(quaternion: Quaterniond): Matrix4d {
            val xx = quaternion.x * quaternion.x
            val yy = quaternion.y * quaternion.y
            val zz = quaternion.z * quaternion.z

            val xy = quaternion.x * quaternion.y
            val zw = quaternion.z * quaternion.w
            val zx = quaternion.z * quaternion.x
            val yw = quaternion.y * quaternion.w
            val yz = quaternion.y * quaternion.z
            val xw = quaternion.x * quaternion.w

            return fromValues(
                (1.0 - 2.0 * (yy + zz)),
                (2.0 * (xy + zw)),
                (2.0 * (zx - yw)),
                0.0,
                (2.0 * (xy - zw)),
                (1.0 - 2.0 * (zz + xx)),
                (2.0 * (yz + xw)),
                0.0,
                (2.0 * (zx + yw)),
                (2.0 * (yz - xw)),
                (1.0 - 2.0 * (yy + xx)),
                0.0,
                0.0, 0.0, 0.0, 1.0
            )
        }

        /**
         * Maps x from left..right and y from bottom..top onto -1..1, and z from -near..-far onto
         * -1..1; the flip comes from the -2 / (far - near) entry. For left 0 and right 2, the x
         * scale is 1 and tx is -1, so x = 0 maps to -1 and x = 2 maps to 1. Equal bounds on any
         * axis divide by zero, which for doubles gives infinite or NaN entries, not an exception.
         */
        fun orthographic(left: Double, right: Double, bottom: Double, top: Double, near: Double, far: Double): Matrix4d {
            val tx = -(right + left) / (right - left)
            val ty = -(top + bottom) / (top - bottom)
            val tz = -(far + near) / (far - near)

            return Matrix4d(
                doubleArrayOf(
                    2.0 / (right - left),
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    2.0 / (top - bottom),
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    -2.0 / (far - near),
                    0.0,
                    tx,
                    ty,
                    tz,
                    1.0
                )
            )
        }

        /**
         * it % 5 == 0 holds only for indices 0, 5, 10 and 15, the diagonal. The array stays
         * reachable through data, so a write to it would change this shared instance for every
         * user.
         */
        val IDENTITY = byIndex { if (it % 5 == 0) 1.0 else 0.0 }
    }
}
