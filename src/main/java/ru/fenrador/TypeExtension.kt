package ru.fenrador.util

import java.io.File

import net.minecraft.class_2338

import ru.fenrador.math.Vector3i

/**
 * Converts coordinates one to one, x, y, z order.
 */
fun class_2338.toVector3i(): Vector3i {
    return Vector3i(method_10263(), method_10264(), method_10260())
}

fun Vector3i.toBlockPos(): class_2338 {
    return class_2338(x, y, z)
}

/**
 * Creates the folders that the file lies in, when they are missing.
 */
fun File.createDirectoryForFile() {
    parentFile?.mkdirs()
}
