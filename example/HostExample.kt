/*
 * A short example that plays the host through the stand-ins of stubs/: the game's start-up, the
 * loader, a client tick with the arrow keys, and a kit used in a client and a server world.
 */
package example

import io.github.xn32.json5k.Json5
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_746
import org.lwjgl.glfw.GLFW

/** What the loader reads of fabric.mod.json. */
@Serializable
class ModMetadata(
    val schemaVersion: Int,
    val id: String,
    val version: String,
    val name: String,
    val environment: String,
    val entrypoints: Map<String, List<Entrypoint>>,
    val depends: Map<String, String>,
)

@Serializable
class Entrypoint(val adapter: String, val value: String)

/** The vanilla blocks that the example's worlds hold. */
val VANILLA_BLOCKS = listOf("stone", "copper_ore", "iron_ore", "gold_ore", "coal_ore", "diamond_ore")

/**
 * An id that isn't registered gives air through the block registry's default, so this !! never
 * fires.
 */
fun block(id: String): class_2248 = class_2378.field_11146.method_10223(class_2960(id))!!

/**
 * The game's start-up registers the vanilla blocks; then the loader reads fabric.mod.json and
 * calls each main entrypoint, then each client one, on the Kotlin object's INSTANCE.
 */
fun startGame() {
    // Each call puts new block objects under the same ids, so a block fetched before a later call
    // no longer matches the registered one.
    VANILLA_BLOCKS.forEach { class_2378.method_10230(class_2378.field_11146, class_2960(it), class_2248()) }
    // Throws a NullPointerException where fabric.mod.json is not on the classpath.
    val metadata = Json5.decodeFromString<ModMetadata>(ModMetadata::class.java.getResource("/fabric.mod.json")!!.readText())
    // A kind missing from entrypoints gives no instances. Each value names a Kotlin object, whose
    // INSTANCE is a static field, hence get(null).
    fun instances(kind: String) = metadata.entrypoints[kind].orEmpty().map { Class.forName(it.value).getField("INSTANCE").get(null) }
    instances("main").forEach { (it as ModInitializer).onInitialize() }
    instances("client").forEach { (it as ClientModInitializer).onInitializeClient() }
}

/** A key press, then the end of a client tick. */
fun pressKey(client: class_310, code: Int) {
    KeyBindingHelper.press(code)
    // press only counts the press on its binding; nothing answers it until the end-tick listeners
    // run.
    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client)
}

fun main() {
    startGame()

    // The item registry has no default, so this throws unless the mod registered the kit.
    val kit = class_1799(class_2378.field_11142.method_10223(class_2960("geologist:geologist_kit1"))!!)
    val playerPos = class_2338(0, 64, 0)
    val clientWorld = class_1937(true)
    val serverWorld = class_1937(false)
    // Both worlds hold the same blocks, so the two uses differ only in the client flag.
    for (world in listOf(clientWorld, serverWorld)) {
        world.method_8501(class_2338(1, 64, 0), class_2680(block("copper_ore")))
        world.method_8501(class_2338(0, 62, 0), class_2680(block("copper_ore")))
        world.method_8501(class_2338(0, 64, 1), class_2680(block("iron_ore")))
        world.method_8501(class_2338(0, 63, 0), class_2680(block("stone")))
    }
    val client = class_310()
    val player = class_746(playerPos, listOf(kit))
    client.field_1724 = player

    println("Right arrow:")
    pressKey(client, GLFW.GLFW_KEY_RIGHT)
    println("Left arrow, twice:")
    pressKey(client, GLFW.GLFW_KEY_LEFT)
    pressKey(client, GLFW.GLFW_KEY_LEFT)

    println("Kit used in the client world:")
    kit.method_7909().method_7884(class_1838(clientWorld, player, kit))
    println("Kit used in the server world:")
    kit.method_7909().method_7884(class_1838(serverWorld, player, kit))
    println("Kit damage: ${kit.damage} of ${kit.method_7909().maxDamage}")

    val tooltip = mutableListOf<class_2561>()
    kit.method_7909().method_7851(kit, clientWorld, tooltip, null)
    tooltip.forEach { println("[tooltip] $it") }
}
