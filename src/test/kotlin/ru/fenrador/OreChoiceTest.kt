/*
 * Presses arrow keys through a client tick and reads the chat line that each press sends, in the
 * form previous < chosen > next, with nothing past either end. Two tests swap in a hand-built
 * GeologistMod.config and restore the loaded one in finally, so later tests see the loaded config
 * again.
 */
package ru.fenrador

import example.pressKey
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

class OreChoiceTest : GameStartTest() {
    /** The message that the press brings. */
    private fun press(client: class_310, code: Int): String {
        val messages = client.field_1724!!.messages
        val before = messages.size
        pressKey(client, code)
        // Each press must send exactly one message, so a silent press fails here instead of
        // returning an older line.
        assertEquals(before + 1, messages.size)
        return messages.last().toString()
    }

    @Test
    fun `the right arrow selects the next ore and names its neighbours`() {
        val client = clientHolding(class_1799(kit(1)))
        // Kit 1 starts on copper; one step right lands on iron.
        assertEquals("block.minecraft.copper_ore < block.minecraft.iron_ore > block.minecraft.gold_ore", press(client, GLFW.GLFW_KEY_RIGHT))
    }

    @Test
    fun `the choice stops at both ends and skips ids whose block is not registered`() {
        // Kit 2 lists copper, iron, gold, then ids of other mods and coal, redstone, lapis, diamond:
        // of these only copper, iron, gold, coal and diamond are registered.
        val client = clientHolding(class_1799(kit(2)))
        // A left press at the first registered ore stays on copper.
        assertEquals("nothing < block.minecraft.copper_ore > block.minecraft.iron_ore", press(client, GLFW.GLFW_KEY_LEFT))
        repeat(2) { press(client, GLFW.GLFW_KEY_RIGHT) }
        // After iron and gold, this press skips the unregistered ids and lands on coal; the next
        // ore shown is diamond, past redstone and lapis.
        assertEquals("block.minecraft.gold_ore < block.minecraft.coal_ore > block.minecraft.diamond_ore", press(client, GLFW.GLFW_KEY_RIGHT))
        press(client, GLFW.GLFW_KEY_RIGHT)
        // The fourth right press reached diamond, and this fifth one stays there.
        assertEquals("block.minecraft.coal_ore < block.minecraft.diamond_ore > nothing", press(client, GLFW.GLFW_KEY_RIGHT))
    }

    @Test
    fun `a name that is no identifier is dropped like an unknown one`() {
        // "Iron Ore" holds a space and capitals, which no identifier allows, so only
        // minecraft:iron_ore is left.
        GeologistMod.config = GeologistConfig(highKit = GeologistKitConfig(listOf("Iron Ore", "minecraft:iron_ore")))
        try {
            val client = clientHolding(class_1799(kit(3)))
            assertEquals("nothing < block.minecraft.iron_ore > nothing", press(client, GLFW.GLFW_KEY_RIGHT))
        } finally {
            GeologistMod.config = GeologistConfigProvider.get()
        }
    }

    @Test
    fun `with no registered ore there is no message and the kit does nothing`() {
        // A valid id with no registered block leaves no ore to choose.
        GeologistMod.config = GeologistConfig(highKit = GeologistKitConfig(listOf("create:crimsite")))
        try {
            val stack = class_1799(kit(3))
            val client = clientHolding(stack)
            val player = client.field_1724!!
            pressKey(client, GLFW.GLFW_KEY_RIGHT)
            kit(3).method_7884(class_1838(class_1937(true), player, stack))
            assertTrue(player.messages.isEmpty())
            assertTrue(player.sounds.isEmpty())
        } finally {
            GeologistMod.config = GeologistConfigProvider.get()
        }
    }
}
