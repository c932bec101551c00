package ru.fenrador

import java.io.File

import example.startGame

import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_746
import org.junit.jupiter.api.BeforeAll

/**
 * Relative to the working directory of the test run.
 */
val configFile = File("config/geologist.json5")

/**
 * An unregistered level gives null from the item registry, and the cast then throws.
 */
fun kit(level: Int) = class_2378.field_11142.method_10223(class_2960("geologist", "geologist_kit$level")) as GeologistKitItem

/** A client whose player, at the origin, holds the stack in the main hand. */
fun clientHolding(stack: class_1799) = class_310().apply { field_1724 = class_746(class_2338(0, 64, 0), listOf(stack)) }

/** Its subclasses run once the game has started with no config file. */
abstract class GameStartTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            // Removes the whole config folder, not only the file.
            configFile.parentFile.deleteRecursively()
            startGame()
        }
    }
}
