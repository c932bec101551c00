/*
 * Holds a 4x4 float matrix as a 16-element array indexed by x + y * 4, builds translation, scale,
 * rotation, axis and projection matrices, and multiplies, applies, transposes and inverts them.
 * The builders funnel through byIndex or fromValues, which fill the array in index order, and
 * every operation returns a new Matrix4f instead of writing into an existing array. Points are
 * treated as row vectors multiplied from the left: transform takes the translation from indices 12
 * to 14 and divides by the w it computes, so in a product A * B the matrix A acts on a point
 * first. Equality and hashing are overridden to compare array contents, because the data-class
 * defaults would compare the array reference.
 */
package fenrador.math.matrix

import fenrador.math.Quaternionf
import fenrador.math.vector.Vector3f
import kotlin.math.PI
import kotlin.math.tan

/**
 * Row-major matrix.
 * Memory layout:
 * |x0y0; x1y0; x2y0; x3y0 |
 * |x0y1; x1y1; x2y1; x3y1 |
 * |x0y2; x1y2; x2y2; x3y2 |
 * |x0y3; x1y3; x2y3; x3y3 |
 *
 * Sometimes it is called row-major-order, but it is confusing a bit.
 */
data class Matrix4f(val data: FloatArray) {
    /**
     * The index constants name each slot as column x and row y, so index = x + y * 4; times,
     * transpose, determinant and setTranslate use them, while transform and inverse use the raw
     * numbers.
     */
    companion object {
        /**
         * Indices 0, 5, 10 and 15 are the only ones divisible by 5 in 0..15, and they are exactly
         * the diagonal, so this yields the identity.
         */
        val IDENTITY = byIndex { if (it % 5 == 0) 1f else 0f }
        private var indexX0Y0 = 0
        private val indexX1Y0 = 1
        private val indexX2Y0 = 2
        private val indexX3Y0 = 3

        private val indexX0Y1 = 4
        private val indexX1Y1 = 5
        private val indexX2Y1 = 6
        private val indexX3Y1 = 7

        private val indexX0Y2 = 8
        private val indexX1Y2 = 9
        private val indexX2Y2 = 10
        private val indexX3Y2 = 11

        private val indexX0Y3 = 12
        private val indexX1Y3 = 13
        private val indexX2Y3 = 14
        private val indexX3Y3 = 15

        /**
         * The factory is called once for each index from 0 to 15 in order. The resulting array
         * always has 16 elements, so the size check in init passes.
         */
        fun byIndex(factory: (Int) -> Float): Matrix4f {
            return Matrix4f(FloatArray(16) { factory(it) })
        }

        /**
         * Values are taken in index order, four per row. Missing values become 0 and values past
         * the sixteenth are ignored, so fromValues() with no arguments gives the zero matrix.
         */
        fun fromValues(vararg values: Float): Matrix4f {
            return byIndex {
                values.getOrElse(it) { 0f }
            }
        }

        /**
         * The offset goes in the fourth row (indices 12 to 14), where transform adds it. For
         * example, transform((1, 2, 3)) with translate((5, 6, 7)) gives (6, 8, 10), with w staying
         * 1.
         */
        fun translate(value: Vector3f): Matrix4f {
            return fromValues(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, value.x, value.y, value.z, 1f)
        }

        /**
         * Each component lands on the diagonal, so transform multiplies x, y and z by it
         * independently. A zero component makes the matrix singular, and inverse will then throw.
         */
        fun scale(value: Vector3f): Matrix4f {
            return fromValues(value.x, 0f, 0f, 0f, 0f, value.y, 0f, 0f, 0f, 0f, value.z, 0f, 0f, 0f, 0f, 1f)
        }

        /**
         * Combine tree matrix. Means at first apply scale, then rotation, then translation.
         */
        fun compose(translate: Vector3f, scale: Vector3f, rotation: Quaternionf): Matrix4f {
            // The pairwise products feed the same unit-quaternion rotation formula as
            // fromQuaternion. The result equals scale(scale) * fromQuaternion(rotation) *
            // translate(translate), computed without the two multiplications; it is a pure
            // rotation only when the quaternion has length 1.
            val xx = rotation.x * rotation.x
            val yy = rotation.y * rotation.y
            val zz = rotation.z * rotation.z
            val xy = rotation.x * rotation.y
            val zw = rotation.z * rotation.w
            val zx = rotation.z * rotation.x
            val yw = rotation.y * rotation.w
            val yz = rotation.y * rotation.z
            val xw = rotation.x * rotation.w
            val tmp = FloatArray(16)
            // Each rotation row is multiplied by one scale component. Under transform, an input x
            // passes through row 0, so it is scaled before it is rotated.
            tmp[0] = scale.x * (1.0f - 2.0f * (yy + zz))
            tmp[1] = scale.x * (2.0f * (xy + zw))
            tmp[2] = scale.x * (2.0f * (zx - yw))
            tmp[3] = 0.0f
            tmp[4] = scale.y * (2.0f * (xy - zw))
            tmp[5] = scale.y * (1.0f - 2.0f * (zz + xx))
            tmp[6] = scale.y * (2.0f * (yz + xw))
            tmp[7] = 0.0f
            tmp[8] = scale.z * (2.0f * (zx + yw))
            tmp[9] = scale.z * (2.0f * (yz - xw))
            tmp[10] = scale.z * (1.0f - 2.0f * (yy + xx))
            tmp[11] = 0.0f
            // The translation fills the fourth row untouched by scale or rotation, so it is added
            // after both.
            tmp[12] = translate.x
            tmp[13] = translate.y
            tmp[14] = translate.z
            tmp[15] = 1.0f
            return Matrix4f(tmp)
        }

        /**
         * This maps the box from left to right, bottom to top and -near to -far onto the range
         * -1..1 on each axis. For example, left = 0 and right = 800 give a scale of 0.0025 and tx
         * = -1, so x = 0 maps to -1 and x = 800 maps to 1.
         */
        fun orthographic(left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float): Matrix4f {
            val tx = -(right + left) / (right - left)
            val ty = -(top + bottom) / (top - bottom)
            // With near = 1 and far = 3, the z scale is -1 and tz = -2, so z = -1 maps to -1 and z
            // = -3 maps to 1; depth is measured along negative z.
            val tz = -(far + near) / (far - near)

            // The offsets go in the fourth row, matching translate. Equal bounds (right == left
            // and so on) divide by zero and produce infinite or NaN entries rather than an
            // exception.
            return fromValues(
                2f / (right - left), 0f, 0f, 0f,
                0f, 2f / (top - bottom), 0f, 0f,
                0f, 0f, -2f / (far - near), 0f,
                tx, ty, tz, 1f,
            )
        }

        /**
         * Index 11 holds -1 and index 15 holds 0, so transform computes w = -z and divides by it,
         * which gives the perspective shrink with distance.
         */
        fun frustum(left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float): Matrix4f {
            val a = (right + left) / (right - left)
            val b = (top + bottom) / (top - bottom)
            val c = -(far + near) / (far - near)
            // With near = 1 and far = 3, c = -2 and d = -3. A point at z = -1 gives rz = -1 and w
            // = 1, so -1; a point at z = -3 gives rz = 3 and w = 3, so 1.
            val d = -(2f * far * near) / (far - near)

            // The off-centre terms a and b sit in row 2, so they are multiplied by the input z and
            // shift x and y in proportion to depth.
            return fromValues(
                2f * near / (right - left), 0f, 0f, 0f,
                0f, 2f * near / (top - bottom), 0f, 0f,
                a, b, c, -1f,
                0f, 0f, d, 0f,
            )
        }

        /**
         * fovy is a vertical angle in degrees and aspect is width over height; the matrix equals
         * frustum with symmetric bounds, since the depth terms match c and d there.
         */
        fun perspective(fovy: Float, aspect: Float, near: Float, far: Float): Matrix4f {
            // The half-angle is converted to radians in Double because PI is a Double, then
            // narrowed. For example, fovy = 90 gives tan(45°) = 1, so f = 1.
            val f = (1f / tan(fovy * PI / 180f / 2f)).toFloat()
            // The x scale is divided by aspect so that a wider viewport does not stretch the image
            // horizontally.
            return fromValues(
                f / aspect, 0f, 0f, 0f,
                0f, f, 0f, 0f,
                0f, 0f, (far + near) / (near - far), -1f,
                0f, 0f, 2f * far * near / (near - far), 0f,
            )
        }

        /**
         * The axes become columns, so each component of transform's result is the dot product of
         * the input with one axis. For example, xAxis = (0, 1, 0) makes the result's x equal to
         * the input's y.
         */
        fun createByAxis(xAxis: Vector3f, yAxis: Vector3f, zAxis: Vector3f): Matrix4f {
            return fromValues(
                xAxis.x, yAxis.x, zAxis.x, 0f,
                xAxis.y, yAxis.y, zAxis.y, 0f,
                xAxis.z, yAxis.z, zAxis.z, 0f,
                0f,0f,0f,1f,
            )
        }

        /**
         * The identity quaternion (0, 0, 0, 1) zeroes every product, which leaves the identity
         * matrix.
         */
        fun fromQuaternion(quaternion: Quaternionf): Matrix4f {
            val xx = quaternion.x * quaternion.x
            val yy = quaternion.y * quaternion.y
            val zz = quaternion.z * quaternion.z
            val xy = quaternion.x * quaternion.y
            val zw = quaternion.z * quaternion.w
            val zx = quaternion.z * quaternion.x
            val yw = quaternion.y * quaternion.w
            val yz = quaternion.y * quaternion.z
            val xw = quaternion.x * quaternion.w

            // Mixing 2 with 2f is harmless here: the Int is widened to Float before each
            // multiplication.
            return fromValues(
                1f - 2f * (yy + zz), 2f * (xy + zw), 2f * (zx - yw), 0f,
                2 * (xy - zw), 1f - 2 * (zz + xx), 2 * (yz + xw), 0f,
                2 * (zx + yw), 2 * (yz - xw), 1f - 2 * (yy + xx), 0f,
                0f,0f,0f,1f,
            )
        }
    }

    /**
     * The array is stored as given, not copied, so writes to it after construction change this
     * matrix. A wrong size throws Error, which handlers for Exception do not catch.
     */
    init {
        if (data.size != 4 * 4) {
            throw Error("Source expected ${4 * 4} elements, but actual ${data.size}")
        }
    }

    /**
     * x is the column and y the row. For example, get(2, 1) reads index 6. Neither coordinate is
     * range-checked on its own, so get(4, 0) reads index 4, the start of row 1.
     */
    operator fun get(x: Int, y: Int): Float {
        return this[x + y * 4]
    }

    operator fun get(index: Int): Float {
        return data[index]
    }

    /**
     * The input is treated as the row vector (x, y, z, 1) times this matrix, so rows 0 to 2 weight
     * x, y and z, and row 3 is added as the offset.
     */
    fun transform(value: Vector3f): Vector3f {
        val m = data
        val rx = value.x * m[0] + value.y * m[4] + value.z * m[8] + m[12]
        val ry = value.x * m[1] + value.y * m[5] + value.z * m[9] + m[13]
        val rz = value.x * m[2] + value.y * m[6] + value.z * m[10] + m[14]
        // The fourth column gives w, and each component is divided by it. Affine matrices keep w =
        // 1; a zero w yields infinite or NaN components.
        val rw = 1f / (value.x * m[3] + value.y * m[7] + value.z * m[11] + m[15])
        return Vector3f(rx * rw, ry * rw, rz * rw)
    }

    /**
     * Each target entry at column x and row y is row y of this matrix dotted with column x of
     * other. Because transform multiplies from the left, (A * B).transform(v) equals
     * B.transform(A.transform(v)) for affine matrices.
     */
    operator fun times(other: Matrix4f): Matrix4f {
        val A = data
        val B = other.data

        val target = FloatArray(16)

        // Row 0 of the result uses only row 0 of A, combined with each of B's four columns in
        // turn.
        target[0] = A[indexX0Y0] * B[indexX0Y0] + A[indexX1Y0] * B[indexX0Y1] + A[indexX2Y0] * B[indexX0Y2] + A[indexX3Y0] * B[indexX0Y3]
        target[1] = A[indexX0Y0] * B[indexX1Y0] + A[indexX1Y0] * B[indexX1Y1] + A[indexX2Y0] * B[indexX1Y2] + A[indexX3Y0] * B[indexX1Y3]
        target[2] = A[indexX0Y0] * B[indexX2Y0] + A[indexX1Y0] * B[indexX2Y1] + A[indexX2Y0] * B[indexX2Y2] + A[indexX3Y0] * B[indexX2Y3]
        target[3] = A[indexX0Y0] * B[indexX3Y0] + A[indexX1Y0] * B[indexX3Y1] + A[indexX2Y0] * B[indexX3Y2] + A[indexX3Y0] * B[indexX3Y3]

        target[4] = A[indexX0Y1] * B[indexX0Y0] + A[indexX1Y1] * B[indexX0Y1] + A[indexX2Y1] * B[indexX0Y2] + A[indexX3Y1] * B[indexX0Y3]
        target[5] = A[indexX0Y1] * B[indexX1Y0] + A[indexX1Y1] * B[indexX1Y1] + A[indexX2Y1] * B[indexX1Y2] + A[indexX3Y1] * B[indexX1Y3]
        target[6] = A[indexX0Y1] * B[indexX2Y0] + A[indexX1Y1] * B[indexX2Y1] + A[indexX2Y1] * B[indexX2Y2] + A[indexX3Y1] * B[indexX2Y3]
        target[7] = A[indexX0Y1] * B[indexX3Y0] + A[indexX1Y1] * B[indexX3Y1] + A[indexX2Y1] * B[indexX3Y2] + A[indexX3Y1] * B[indexX3Y3]

        target[8] = A[indexX0Y2] * B[indexX0Y0] + A[indexX1Y2] * B[indexX0Y1] + A[indexX2Y2] * B[indexX0Y2] + A[indexX3Y2] * B[indexX0Y3]
        target[9] = A[indexX0Y2] * B[indexX1Y0] + A[indexX1Y2] * B[indexX1Y1] + A[indexX2Y2] * B[indexX1Y2] + A[indexX3Y2] * B[indexX1Y3]
        target[10] = A[indexX0Y2] * B[indexX2Y0] + A[indexX1Y2] * B[indexX2Y1] + A[indexX2Y2] * B[indexX2Y2] + A[indexX3Y2] * B[indexX2Y3]
        target[11] = A[indexX0Y2] * B[indexX3Y0] + A[indexX1Y2] * B[indexX3Y1] + A[indexX2Y2] * B[indexX3Y2] + A[indexX3Y2] * B[indexX3Y3]

        // Row 3 of A carries the translation, so here A's offset is run through B's upper rows and
        // B's own offset is added.
        target[12] = A[indexX0Y3] * B[indexX0Y0] + A[indexX1Y3] * B[indexX0Y1] + A[indexX2Y3] * B[indexX0Y2] + A[indexX3Y3] * B[indexX0Y3]
        target[13] = A[indexX0Y3] * B[indexX1Y0] + A[indexX1Y3] * B[indexX1Y1] + A[indexX2Y3] * B[indexX1Y2] + A[indexX3Y3] * B[indexX1Y3]
        target[14] = A[indexX0Y3] * B[indexX2Y0] + A[indexX1Y3] * B[indexX2Y1] + A[indexX2Y3] * B[indexX2Y2] + A[indexX3Y3] * B[indexX2Y3]
        target[15] = A[indexX0Y3] * B[indexX3Y0] + A[indexX1Y3] * B[indexX3Y1] + A[indexX2Y3] * B[indexX3Y2] + A[indexX3Y3] * B[indexX3Y3]

        return Matrix4f(target)
    }

    /**
     * Each element is widened to Double in index order, so the layout is unchanged.
     */
    fun toMatrix4d(): Matrix4d {
        return Matrix4d(DoubleArray(16) { get(it).toDouble() })
    }

    /**
     * Elements are compared exactly, one by one, so matrices that differ only by rounding are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Matrix4f

        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * This hashes the contents, matching equals, so equal matrices share a hash even when their
     * arrays are distinct objects.
     */
    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    /**
     * Each slot takes the value at the mirrored position, so the diagonal stays in place and the
     * translation moves from row 3 into column 3 (indices 3, 7 and 11).
     */
    fun transpose(): Matrix4f {
        return Matrix4f(FloatArray(16).also { result ->
            result[indexX0Y0] = this[indexX0Y0]
            result[indexX0Y1] = this[indexX1Y0]
            result[indexX0Y2] = this[indexX2Y0]
            result[indexX0Y3] = this[indexX3Y0]

            result[indexX1Y0] = this[indexX0Y1]
            result[indexX1Y1] = this[indexX1Y1]
            result[indexX1Y2] = this[indexX2Y1]
            result[indexX1Y3] = this[indexX3Y1]

            result[indexX2Y0] = this[indexX0Y2]
            result[indexX2Y1] = this[indexX1Y2]
            result[indexX2Y2] = this[indexX2Y2]
            result[indexX2Y3] = this[indexX3Y2]

            result[indexX3Y0] = this[indexX0Y3]
            result[indexX3Y1] = this[indexX1Y3]
            result[indexX3Y2] = this[indexX2Y3]
            result[indexX3Y3] = this[indexX3Y3]
        })
    }

    /**
     * The determinant is the full 24-term expansion over all permutations of rows and columns. For
     * the identity, only the final diagonal product is non-zero, giving 1.
     */
    fun determinant(): Float {
        return (data[indexX3Y0] * data[indexX2Y1] * data[indexX1Y2] * data[indexX0Y3] - data[indexX2Y0] * data[indexX3Y1] * data[indexX1Y2] * data[indexX0Y3] -
                data[indexX3Y0] * data[indexX1Y1] * data[indexX2Y2] * data[indexX0Y3] + data[indexX1Y0] * data[indexX3Y1] * data[indexX2Y2] * data[indexX0Y3] +
                data[indexX2Y0] * data[indexX1Y1] * data[indexX3Y2] * data[indexX0Y3] - data[indexX1Y0] * data[indexX2Y1] * data[indexX3Y2] * data[indexX0Y3] -
                data[indexX3Y0] * data[indexX2Y1] * data[indexX0Y2] * data[indexX1Y3] + data[indexX2Y0] * data[indexX3Y1] * data[indexX0Y2] * data[indexX1Y3] +
                data[indexX3Y0] * data[indexX0Y1] * data[indexX2Y2] * data[indexX1Y3] - data[indexX0Y0] * data[indexX3Y1] * data[indexX2Y2] * data[indexX1Y3] -
                data[indexX2Y0] * data[indexX0Y1] * data[indexX3Y2] * data[indexX1Y3] + data[indexX0Y0] * data[indexX2Y1] * data[indexX3Y2] * data[indexX1Y3] +
                data[indexX3Y0] * data[indexX1Y1] * data[indexX0Y2] * data[indexX2Y3] - data[indexX1Y0] * data[indexX3Y1] * data[indexX0Y2] * data[indexX2Y3] -
                data[indexX3Y0] * data[indexX0Y1] * data[indexX1Y2] * data[indexX2Y3] + data[indexX0Y0] * data[indexX3Y1] * data[indexX1Y2] * data[indexX2Y3] +
                data[indexX1Y0] * data[indexX0Y1] * data[indexX3Y2] * data[indexX2Y3] - data[indexX0Y0] * data[indexX1Y1] * data[indexX3Y2] * data[indexX2Y3] -
                data[indexX2Y0] * data[indexX1Y1] * data[indexX0Y2] * data[indexX3Y3] + data[indexX1Y0] * data[indexX2Y1] * data[indexX0Y2] * data[indexX3Y3] +
                data[indexX2Y0] * data[indexX0Y1] * data[indexX1Y2] * data[indexX3Y3] - data[indexX0Y0] * data[indexX2Y1] * data[indexX1Y2] * data[indexX3Y3] -
                data[indexX1Y0] * data[indexX0Y1] * data[indexX2Y2] * data[indexX3Y3] + data[indexX0Y0] * data[indexX1Y1] * data[indexX2Y2] * data[indexX3Y3])

    }

    /**
     * Only indices 12 to 14 are replaced in a clone; rotation, scale and projection entries are
     * kept, and this matrix is not changed.
     */
    fun setTranslate(value: Vector3f): Matrix4f {
        val output = data.clone()
        output[indexX0Y3] = value.x
        output[indexX1Y3] = value.y
        output[indexX2Y3] = value.z
        return Matrix4f(output)
    }

    /**
     * Keeps the upper-left 3x3 block, dropping column 3 and row 3 along with the translation. For
     * example, i = 5 gives x = 2 and y = 1, which reads data[6].
     */
    fun toMatrix3f(): Matrix3f {
        return Matrix3f(FloatArray(9) { i ->
            val x = i % 3
            val y = i / 3
            data[x + y * 4]
        })
    }

    /**
     * The result is the adjugate divided by the determinant. Each m value is a signed 3x3 cofactor
     * taken in transposed position, so result[i] times the determinant equals m<i>.
     */
    fun inverse(): Matrix4f {
        val m0: Float
        val m1: Float
        val m2: Float
        val m3: Float
        val m4: Float
        val m5: Float
        val m6: Float
        val m7: Float
        val m8: Float
        val m9: Float
        val m10: Float
        val m11: Float
        val m12: Float
        val m13: Float
        val m14: Float
        val m15: Float
        val l_det: Float

        // This is the same 24-term determinant as determinant(), written with raw indices and in a
        // different term order, so rounding may differ slightly.
        l_det = data[3] * data[6] * data[9] * data[12] - data[2] * data[7] * data[9] * data[12] - data[3] * data[5] * data[10] * data[12] + data[1] * data[7] * data[10] * data[12] +
                data[2] * data[5] * data[11] * data[12] - data[1] * data[6] * data[11] * data[12] - data[3] * data[6] * data[8] * data[13] + data[2] * data[7] * data[8] * data[13] +
                data[3] * data[4] * data[10] * data[13] - data[0] * data[7] * data[10] * data[13] - data[2] * data[4] * data[11] * data[13] + data[0] * data[6] * data[11] * data[13] +
                data[3] * data[5] * data[8] * data[14] - data[1] * data[7] * data[8] * data[14] - data[3] * data[4] * data[9] * data[14] + data[0] * data[7] * data[9] * data[14] +
                data[1] * data[4] * data[11] * data[14] - data[0] * data[5] * data[11] * data[14] - data[2] * data[5] * data[8] * data[15] + data[1] * data[6] * data[8] * data[15] +
                data[2] * data[4] * data[9] * data[15] - data[0] * data[6] * data[9] * data[15] - data[1] * data[4] * data[10] * data[15] + data[0] * data[5] * data[10] * data[15]

        // Only an exact zero is rejected; a nearly singular matrix passes and yields very large
        // entries.
        if (l_det == 0f)
            throw RuntimeException("non-indataertible matrix")

        // For scale((2, 2, 2)), only the data[5] * data[10] * data[15] term survives, so m0 = 4.
        // With a determinant of 8, result[0] becomes 0.5.
        m0 = data[9] * data[14] * data[7] - data[13] * data[10] * data[7] + data[13] * data[6] * data[11] -
                data[5] * data[14] * data[11] - data[9] * data[6] * data[15] + data[5] * data[10] * data[15]

        m4 = data[12] * data[10] * data[7] - data[8] * data[14] * data[7] - data[12] * data[6] * data[11] +
                data[4] * data[14] * data[11] + data[8] * data[6] * data[15] - data[4] * data[10] * data[15]

        m8 = data[8] * data[13] * data[7] - data[12] * data[9] * data[7] + data[12] * data[5] * data[11] -
                data[4] * data[13] * data[11] - data[8] * data[5] * data[15] + data[4] * data[9] * data[15]

        m12 = data[12] * data[9] * data[6] - data[8] * data[13] * data[6] - data[12] * data[5] * data[10] +
                data[4] * data[13] * data[10] + data[8] * data[5] * data[14] - data[4] * data[9] * data[14]

        m1 = data[13] * data[10] * data[3] - data[9] * data[14] * data[3] - data[13] * data[2] * data[11] +
                data[1] * data[14] * data[11] + data[9] * data[2] * data[15] - data[1] * data[10] * data[15]

        m5 = data[8] * data[14] * data[3] - data[12] * data[10] * data[3] + data[12] * data[2] * data[11] -
                data[0] * data[14] * data[11] - data[8] * data[2] * data[15] + data[0] * data[10] * data[15]

        m9 = data[12] * data[9] * data[3] - data[8] * data[13] * data[3] - data[12] * data[1] * data[11] +
                data[0] * data[13] * data[11] + data[8] * data[1] * data[15] - data[0] * data[9] * data[15]

        m13 = data[8] * data[13] * data[2] - data[12] * data[9] * data[2] + data[12] * data[1] * data[10] -
                data[0] * data[13] * data[10] - data[8] * data[1] * data[14] + data[0] * data[9] * data[14]

        m2 = data[5] * data[14] * data[3] - data[13] * data[6] * data[3] + data[13] * data[2] * data[7] -
                data[1] * data[14] * data[7] - data[5] * data[2] * data[15] + data[1] * data[6] * data[15]

        m6 = data[12] * data[6] * data[3] - data[4] * data[14] * data[3] - data[12] * data[2] * data[7] +
                data[0] * data[14] * data[7] + data[4] * data[2] * data[15] - data[0] * data[6] * data[15]

        m10 = data[4] * data[13] * data[3] - data[12] * data[5] * data[3] + data[12] * data[1] * data[7] -
                data[0] * data[13] * data[7] - data[4] * data[1] * data[15] + data[0] * data[5] * data[15]

        m14 = data[12] * data[5] * data[2] - data[4] * data[13] * data[2] - data[12] * data[1] * data[6] +
                data[0] * data[13] * data[6] + data[4] * data[1] * data[14] - data[0] * data[5] * data[14]

        m3 = data[9] * data[6] * data[3] - data[5] * data[10] * data[3] - data[9] * data[2] * data[7] +
                data[1] * data[10] * data[7] + data[5] * data[2] * data[11] - data[1] * data[6] * data[11]

        m7 = data[4] * data[10] * data[3] - data[8] * data[6] * data[3] + data[8] * data[2] * data[7] -
                data[0] * data[10] * data[7] - data[4] * data[2] * data[11] + data[0] * data[6] * data[11]

        m11 = data[8] * data[5] * data[3] - data[4] * data[9] * data[3] - data[8] * data[1] * data[7] +
                data[0] * data[9] * data[7] + data[4] * data[1] * data[11] - data[0] * data[5] * data[11]

        m15 = data[4] * data[9] * data[2] - data[8] * data[5] * data[2] + data[8] * data[1] * data[6] -
                data[0] * data[9] * data[6] - data[4] * data[1] * data[10] + data[0] * data[5] * data[10]

        // For translate((a, b, c)), the determinant is 1 and m12 = -a, so the inverse is
        // translate((-a, -b, -c)).
        val inv_det = 1f / l_det
        return Matrix4f(
            FloatArray(16).also { result ->
                result[0] = m0 * inv_det
                result[1] = m1 * inv_det
                result[2] = m2 * inv_det
                result[3] = m3 * inv_det
                result[4] = m4 * inv_det
                result[5] = m5 * inv_det
                result[6] = m6 * inv_det
                result[7] = m7 * inv_det
                result[8] = m8 * inv_det
                result[9] = m9 * inv_det
                result[10] = m10 * inv_det
                result[11] = m11 * inv_det
                result[12] = m12 * inv_det
                result[13] = m13 * inv_det
                result[14] = m14 * inv_det
                result[15] = m15 * inv_det
            })
    }

}
