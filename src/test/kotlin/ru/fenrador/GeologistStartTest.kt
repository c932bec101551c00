/*
 * Checks what a start with no config file leaves behind: three registered kits, the default config
 * on disk, two arrow-key bindings and the kit tooltip. GameStartTest clears the config directory
 * and starts the game once beforehand.
 */
package ru.fenrador

import io.github.xn32.json5k.Json5
import kotlinx.serialization.encodeToString
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_1799
import net.minecraft.class_2561
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

class GeologistStartTest : GameStartTest() {
    @Test
    fun `mod start registers the three kits`() {
        val kits = (1..3).map { kit(it) }
        assertEquals(listOf(GeologistKitLevel.LOW, GeologistKitLevel.MEDIUM, GeologistKitLevel.HIGH), kits.map { it.level })
        // Every level stacks to 4, with durability 100, 150 and 200.
        assertEquals(listOf(4, 4, 4), kits.map { it.maxCount })
        assertEquals(listOf(100, 150, 200), kits.map { it.maxDamage })
    }

    @Test
    fun `client start writes the config with every field at its default and registers the two key bindings`() {
        val defaults = Json5 { encodeDefaults = true; prettyPrint = true }.encodeToString(GeologistConfig())
        assertEquals(defaults, configFile.readText())
        assertEquals(
            listOf("key.geologist.last_item" to GLFW.GLFW_KEY_LEFT, "key.geologist.next_item" to GLFW.GLFW_KEY_RIGHT),
            KeyBindingHelper.bindings.map { it.translationKey to it.code },
        )
    }

    @Test
    fun `the tooltip gets its line`() {
        val tooltip = mutableListOf<class_2561>()
        // A stack and a null world are passed; toString gives the resolved text, not a key.
        kit(1).method_7851(class_1799(kit(1)), null, tooltip, null)
        assertEquals(listOf("Use on a block to look for the chosen ore; arrow keys choose it"), tooltip.map { it.toString() })
    }
}
