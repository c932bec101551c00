/*
 * Uses kits through the item's use method in client and server worlds, and calls GeologistAnalyzer
 * on its own to check the scan. The tests share the loaded config, so defaults() writes an empty
 * file and reloads it after each one, which puts every setting back to its default.
 */
package ru.fenrador

import example.block
import net.minecraft.class_1304
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3417
import ru.fenrador.math.Box3FaceIterator
import ru.fenrador.math.Box3i
import ru.fenrador.math.Vector3i
import ru.fenrador.util.toBlockPos
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class KitUseTest : GameStartTest() {
    private val origin = class_2338(0, 64, 0)

    private fun worldWith(isClient: Boolean, vararg ores: class_2338) = class_1937(isClient).apply {
        ores.forEach { method_8501(it, class_2680(block("copper_ore"))) }
        // This iron block sits one below the origin, on the first shell; the 12.5 in the first
        // test counts only copper, so ores other than the chosen one are not counted.
        method_8501(class_2338(0, 63, 0), class_2680(block("iron_ore")))
    }

    @AfterEach
    fun defaults() {
        configFile.writeText("{}")
        GeologistConfigProvider.loadAndGet()
    }

    @Test
    fun `a kit used on the client measures the chosen ore, on the server it takes damage`() {
        // Kit 3 selects copper first.
        val stack = class_1799(kit(3))
        val player = clientHolding(stack).field_1724!!
        // Shell 1 (step 1) weighs 1/1 and shell 4 (step 2, so z = -4 lies on its grid) weighs 1/4:
        // (1 + 0.25) * normalizer 10.
        kit(3).method_7884(class_1838(worldWith(true, class_2338(1, 64, 0), class_2338(0, 64, -4)), player, stack))
        assertEquals(listOf(class_3417.field_14978), player.sounds)
        assertEquals("%.1f%% of block.minecraft.copper_ore nearby".format(12.5f), player.messages.single().toString())

        // The server use adds one point of damage and sends no message, so the message count stays
        // at the one from the client use.
        kit(3).method_7884(class_1838(worldWith(false), player, stack))
        assertEquals(1, stack.damage)
        assertEquals(1, player.messages.size)
    }

    @Test
    fun `the result is clamped to 100 and ore between the scanned shells is not counted`() {
        val copper = block("copper_ore")
        // Radius 1 fills the whole first shell. At 10 per block, as the first test shows, its 26
        // copper blocks would come to 260 before the clamp.
        val shell = Box3FaceIterator(Box3i.byRadius(Vector3i(0, 64, 0), Vector3i(1)))
        val full = worldWith(true, *shell.asSequence().map { it.toBlockPos() }.toList().toTypedArray())
        assertEquals(100f, GeologistAnalyzer.analyze(full, origin, copper))
        // Range 3 lies between the shells at 2 and 4.
        assertEquals(0f, GeologistAnalyzer.analyze(worldWith(true, class_2338(3, 64, 0)), origin, copper))
    }

    @Test
    fun `stepMin above stepMax gives 0`() {
        configFile.writeText("{ analyze: { stepMin: 3, stepMax: 1 } }")
        GeologistConfigProvider.loadAndGet()
        assertEquals(0f, GeologistAnalyzer.analyze(worldWith(true, class_2338(1, 64, 0)), origin, block("copper_ore")))
    }

    @Test
    fun `at the last point of durability the stack breaks and the main hand break status is sent`() {
        val stack = class_1799(kit(1))
        val player = clientHolding(stack).field_1724!!
        val server = worldWith(false)
        // Kit 1's maxDamage is 100. After 99 uses the damage is 99 and the stack is whole; the
        // 100th use reaches 100, so the break callback reports the main hand and the count falls
        // to 0.
        repeat(99) { kit(1).method_7884(class_1838(server, player, stack)) }
        assertEquals(1, stack.count)
        assertNull(player.brokenSlot)
        kit(1).method_7884(class_1838(server, player, stack))
        assertEquals(0, stack.count)
        assertEquals(class_1304.field_6173, player.brokenSlot)
    }
}
