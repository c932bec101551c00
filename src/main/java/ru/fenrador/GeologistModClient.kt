/*
 * Client setup that loads the config and binds two keys to step the selected block of equipped
 * kits. Each client tick checks the keys for every equipped GeologistKitItem and calls changeOre
 * with -1 or +1, which clamps the index and shows the new selection.
 */
package ru.fenrador

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304
import net.minecraft.class_3675
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object GeologistModClient : ClientModInitializer {
    override fun onInitializeClient() {
        // Loaded before the key handlers exist, so every changeOre call sees the loaded lists.
        GeologistMod.config = GeologistConfigProvider.loadAndGet()

        // Left arrow steps back and right arrow steps forward, in the same category.
        val lastItem = KeyBindingHelper.registerKeyBinding(
                class_304(
                        "key.geologist.last_item",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_LEFT,
                        "category.geologist.mod",
                )
        )

        val nextItem = KeyBindingHelper.registerKeyBinding(
                class_304(
                        "key.geologist.next_item",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_RIGHT,
                        "category.geologist.mod",
                )
        )

        // Ticks with no player are skipped, since changeOre needs one to show its message.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            val playerEntity = client.field_1724 ?: return@register

            //	finding equipped geologist kits
            playerEntity.method_5877()?.forEach {
                val item = it.method_7909()
                if (item is GeologistKitItem) {
                    // Both keys are checked in one tick, back first. At index 0, pressing both
                    // gives max(0, -1) = 0 and then 1, a net move up.
                    if (lastItem.method_1436()) {
                        item.changeOre(playerEntity, -1)
                    }

                    if (nextItem.method_1436()) {
                        item.changeOre(playerEntity, +1)
                    }
                }
            }
        }
    }
}
