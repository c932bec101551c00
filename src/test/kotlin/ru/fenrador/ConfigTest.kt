/*
 * Tests how the config file gets from disk into the mod. The methods share configFile and
 * GeologistMod.config, so @Order fixes their sequence: order 1 makes the directory that order 2
 * writes into, and the unordered test runs after both.
 */
package ru.fenrador

import example.startGame
import io.github.xn32.json5k.Json5
import kotlinx.serialization.encodeToString
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_2378
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder

@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class ConfigTest {
    /**
     * encodeDefaults writes every field, so equal text means every value matches; the file
     * comparisons expect the mod to write in this same format.
     */
    private val json = Json5 { encodeDefaults = true; prettyPrint = true }

    @Test
    @Order(1)
    fun `an unreadable file leaves the defaults in force and is written over with them`() {
        configFile.parentFile.mkdirs()
        configFile.writeText("{ lowKit: ")
        startGame()
        assertEquals(json.encodeToString(GeologistConfig()), json.encodeToString(GeologistMod.config))
        assertEquals(json.encodeToString(GeologistConfig()), configFile.readText())
    }

    @Test
    @Order(2)
    fun `an edited file gives the kits their lists and the analyzer its values`() {
        // Fields left out keep their defaults. Diamond is the low kit's only ore, so one diamond
        // block at distance 1 on the first shell reads the full normalizer, 20%.
        configFile.writeText("{ analyze: { normalizer: 20.0 }, lowKit: { allowedBlockNames: [\"minecraft:diamond_ore\"] } }")
        // Only the client start runs again here, and it rereads the file.
        GeologistModClient.onInitializeClient()
        val diamond = class_2378.field_11146.method_10223(class_2960("diamond_ore"))!!
        val world = class_1937(true).apply { method_8501(class_2338(1, 64, 0), class_2680(diamond)) }
        val stack = class_1799(kit(1))
        val player = clientHolding(stack).field_1724!!
        kit(1).method_7884(class_1838(world, player, stack))
        assertEquals("%.1f%% of block.minecraft.diamond_ore nearby".format(20f), player.messages.single().toString())
    }

    @Test
    fun `the older supplier writes a missing file, reads an edited one and throws on an unreadable one`() {
        configFile.delete()
        GeologistModConfigSupplier.loadAndGet()
        assertEquals(json.encodeToString(GeologistConfig()), configFile.readText())
        configFile.writeText("{ analyze: { stepMax: 3 } }")
        assertEquals(3, GeologistModConfigSupplier.loadAndGet().analyze.stepMax)
        // Unlike the game start, this supplier lets the parse error propagate.
        configFile.writeText("{ analyze: ")
        assertThrows(Exception::class.java) { GeologistModConfigSupplier.loadAndGet() }
    }
}
