/*
 * Builds and converts java.nio typed buffers, with helpers for each primitive type. The
 * constructor-like functions allocate direct buffers in native byte order, and their factory
 * overloads fill them with relative puts and then flip, leaving position 0 and limit equal to the
 * element count. Conversions between buffers and arrays use absolute indices over the full
 * capacity, so they ignore and keep the source's position and limit. The array-to-ByteBuffer
 * encoders write through a typed view, and the put extensions read a ByteBuffer into an existing
 * array.
 */
package fenrador.misc

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.DoubleBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import java.nio.ShortBuffer
import kotlin.math.min

/**
 * Unlike the other helpers, this allocates a heap buffer. It rewinds the source before the bulk
 * put, which copies from position 0 to the source's limit, and rewinds it again afterwards so the
 * caller sees position 0.
 */
fun DoubleBuffer.clone(): DoubleBuffer {
    val output = ByteBuffer.allocate(this.capacity() * Double.SIZE_BYTES).order(ByteOrder.nativeOrder()).asDoubleBuffer()

    this.rewind()
    output.put(this)
    this.rewind()
    return output
}


/**
 * Flipping after the relative puts sets limit to args.size and position to 0, so the values are
 * ready to read.
 */
fun doubleBufferOf(vararg args: Double): DoubleBuffer {
    val output = ByteBuffer.allocateDirect(args.size * Double.SIZE_BYTES).order(ByteOrder.nativeOrder()).asDoubleBuffer()
    args.forEach {
        output.put(it)
    }
    output.flip()
    return output
}

/**
 * Absolute puts leave the output at position 0 with limit equal to capacity, and the read covers
 * the whole capacity whatever the source's limit is.
 */
fun DoubleBuffer.toFloatBuffer(): FloatBuffer {
    val elements = capacity()
    val output = FloatBuffer(elements)
    (0 until elements).forEach {
        output.put(it, get(it).toFloat())
    }
    return output
}


/**
 * The byte size is elements times 8, so 3 elements take 24 bytes. A zero count gives an empty
 * buffer.
 */
fun DoubleBuffer(elements:Int):DoubleBuffer {
    return ByteBuffer.allocateDirect(elements * Double.SIZE_BYTES).order(ByteOrder.nativeOrder()).asDoubleBuffer()
}
/**
 * The factory is called once per index, in ascending order.
 */
fun DoubleBuffer(elements:Int, factory: (index: Int) -> Double):DoubleBuffer {
    val buffer = DoubleBuffer(elements)
    (0 until elements).forEach {
        buffer.put(factory(it))
    }
    buffer.flip()
    return buffer
}

fun DoubleArray.toDoubleBuffer(): DoubleBuffer {
    return DoubleBuffer(this.size) { this.get(it) }
}

/**
 * Reads by absolute index up to capacity, not limit, so the source's position is left unchanged.
 */
fun DoubleBuffer.toDoubleArray(): DoubleArray {
    return DoubleArray(capacity()) { get(it) }
}


/**
 * Same copy as the DoubleBuffer clone: heap-allocated, bulk put from position 0 to limit, and the
 * source is rewound afterwards.
 */
fun FloatBuffer.clone(): FloatBuffer {
    val output = ByteBuffer.allocate(this.capacity() * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer()

    this.rewind()
    output.put(this)
    this.rewind()
    return output
}

fun floatBufferOf(vararg args: Float): FloatBuffer {
    val output = ByteBuffer.allocateDirect(args.size * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer()
    args.forEach {
        output.put(it)
    }
    output.flip()
    return output
}

/**
 * Writes by absolute index, so the result is not flipped and already reads from position 0.
 */
fun FloatBuffer.toDoubleBuffer(): DoubleBuffer {
    val elements = capacity()
    val output = DoubleBuffer(elements)
    (0 until elements).forEach {
        output.put(it, get(it).toDouble())
    }
    return output
}


fun FloatBuffer(elements:Int):FloatBuffer {
    return ByteBuffer.allocateDirect(elements * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer()
}

fun FloatBuffer(elements:Int, factory: (index: Int) -> Float):FloatBuffer {
    val buffer = FloatBuffer(elements)
    (0 until elements).forEach {
        buffer.put(factory(it))
    }
    buffer.flip()
    return buffer
}

fun FloatArray.toFloatBuffer(): FloatBuffer {
    return FloatBuffer(this.size) { this.get(it) }
}

fun FloatBuffer.toFloatArray(): FloatArray {
    return FloatArray(capacity()) { get(it) }
}

/**
 * Byte.SIZE_BYTES is 1, so elements is the byte count.
 */
fun ByteBuffer(elements:Int):ByteBuffer {
    return ByteBuffer.allocateDirect(elements * Byte.SIZE_BYTES).order(ByteOrder.nativeOrder())
}

fun ByteBuffer(elements:Int, factory: (index: Int) -> Byte):ByteBuffer {
    val buffer = ByteBuffer(elements)
    (0 until elements).forEach {
        buffer.put(factory(it))
    }
    buffer.flip()
    return buffer
}

fun ShortBuffer(elements:Int):ShortBuffer {
    return ByteBuffer.allocateDirect(elements * Short.SIZE_BYTES).order(ByteOrder.nativeOrder()).asShortBuffer()
}

fun ShortBuffer(elements:Int, factory: (index: Int) -> Short):ShortBuffer {
    val buffer = ShortBuffer(elements)
    (0 until elements).forEach {
        buffer.put(factory(it))
    }
    buffer.flip()
    return buffer
}

fun IntBuffer(elements:Int):IntBuffer {
    return ByteBuffer.allocateDirect(elements * Int.SIZE_BYTES).order(ByteOrder.nativeOrder()).asIntBuffer()
}

fun IntBuffer(elements:Int, factory: (index: Int) -> Int):IntBuffer {
    val buffer = IntBuffer(elements)
    (0 until elements).forEach {
        buffer.put(factory(it))
    }
    buffer.flip()
    return buffer
}


fun ByteArray.toByteBuffer(): ByteBuffer {
    return ByteBuffer(this.size) { this.get(it) }
}

fun ShortArray.toShortBuffer(): ShortBuffer {
    return ShortBuffer(this.size) { this.get(it) }
}

fun IntArray.toIntBuffer(): IntBuffer {
    return IntBuffer(this.size) { this.get(it) }
}

/**
 * Each true becomes 1 and each false becomes 0, one byte per element, written at absolute indices.
 */
fun BooleanArray.toByteBufferBooleanAsByte(): ByteBuffer {
    val output = ByteBuffer(this.size)

    indices.forEach {
        val element = this[it]
        output.put(it, if (element) 1.toByte() else 0.toByte())
    }
    return output
}

/**
 * The byte buffer holds size times 2 bytes, for example 6 bytes for 3 shorts. The short view
 * shares that storage and takes the buffer's native order, so writes through it fill the returned
 * buffer, which stays at position 0.
 */
fun ShortArray.toByteBuffer(): ByteBuffer {
    val output = ByteBuffer(this.size * Short.SIZE_BYTES)
    val outputAsType = output.asShortBuffer()

    indices.forEach {
        outputAsType.put(it, this[it])
    }
    return output
}

fun IntArray.toByteBuffer(): ByteBuffer {
    val output = ByteBuffer(this.size * Int.SIZE_BYTES)
    val outputAsType = output.asIntBuffer()

    indices.forEach {
        outputAsType.put(it, this[it])
    }
    return output
}

/**
 * Each long takes 8 bytes, written through a native-order view that shares storage with the
 * returned buffer.
 */
fun LongArray.toByteBuffer(): ByteBuffer {
    val output = ByteBuffer(this.size * Long.SIZE_BYTES)
    val outputAsType = output.asLongBuffer()
    indices.forEach {
        outputAsType.put(it, this[it])
    }
    return output
}

fun FloatArray.toByteBuffer(): ByteBuffer {
    val output = ByteBuffer(this.size * Float.SIZE_BYTES)
    val outputAsType = output.asFloatBuffer()
    indices.forEach {
        outputAsType.put(it, this[it])
    }
    return output
}

fun DoubleArray.toByteBuffer(): ByteBuffer {
    val output = ByteBuffer(this.size * Double.SIZE_BYTES)
    val outputAsType = output.asDoubleBuffer()
    indices.forEach {
        outputAsType.put(it, this[it])
    }
    return output
}

fun shortBufferOf(vararg args: Short): ShortBuffer {
    val output = ByteBuffer.allocateDirect(args.size * Short.SIZE_BYTES).order(ByteOrder.nativeOrder()).asShortBuffer()
    args.forEach {
        output.put(it)
    }
    output.flip()
    return output
}

fun intBufferOf(vararg args: Int): IntBuffer {
    val output = ByteBuffer.allocateDirect(args.size * Int.SIZE_BYTES).order(ByteOrder.nativeOrder()).asIntBuffer()
    args.forEach {
        output.put(it)
    }
    output.flip()
    return output
}

fun longBufferOf(vararg args: Long): LongBuffer {
    val output = ByteBuffer.allocateDirect(args.size * Long.SIZE_BYTES).order(ByteOrder.nativeOrder()).asLongBuffer()
    args.forEach {
        output.put(it)
    }
    output.flip()
    return output
}

/**
 * Copies every byte up to capacity by absolute index, without regard to position or limit.
 */
fun ByteBuffer.toByteArray() = ByteArray(capacity()) {
	get(it)
}


/**
 * Reads from absolute index 0, ignoring the buffer's position, and copies at most the smaller of
 * the array size and the buffer capacity. Any extra array slots are left untouched.
 */
fun ByteArray.put(buffer: ByteBuffer) {
	val length = min(size, buffer.capacity())
	(0 until length).forEach { index ->
		this[index] = buffer.get(index)
	}
}

fun ShortArray.put(buffer: ByteBuffer) {
	// The count comes from the bytes after the buffer's position, and the view's index 0 starts at
	// that position. For example, 7 remaining bytes give 3 shorts and the odd byte is ignored. The
	// buffer's own position does not move.
	val length = min(size, buffer.remaining() / Short.SIZE_BYTES)
	val shorts = buffer.asShortBuffer()
	(0 until length).forEach { index ->
		this[index] = shorts.get(index)
	}
}

fun IntArray.put(buffer: ByteBuffer) {
	// Whole ints only: 10 remaining bytes give 2 ints, and the array is filled up to the smaller
	// of its size and that count.
	val length = min(size, buffer.remaining() / Int.SIZE_BYTES)
	val ints = buffer.asIntBuffer()
	(0 until length).forEach { index ->
		this[index] = ints.get(index)
	}
}

fun LongArray.put(buffer: ByteBuffer) {
	// Each long needs 8 remaining bytes. The view uses the buffer's current byte order, not always
	// native order.
	val length = min(size, buffer.remaining() / Long.SIZE_BYTES)
	val ints = buffer.asLongBuffer()
	(0 until length).forEach { index ->
		this[index] = ints.get(index)
	}
}

fun FloatArray.put(buffer: ByteBuffer) {
	val length = min(size, buffer.remaining() / Float.SIZE_BYTES)
	val floats = buffer.asFloatBuffer()
	(0 until length).forEach { index ->
		this[index] = floats.get(index)
	}
}

fun DoubleArray.put(buffer: ByteBuffer) {
	// Same as the other readers: the count is remaining bytes divided by 8, and the view is read
	// by absolute index from the buffer's position.
	val length = min(size, buffer.remaining() / Double.SIZE_BYTES)
	val doubles = buffer.asDoubleBuffer()
	(0 until length).forEach { index ->
		this[index] = doubles.get(index)
	}
}
