/*
 * Plain stand-in for Fabric API's KeyBindingHelper, which no registry serves here. It keeps the
 * bindings, so the host can press their keys.
 */
package net.fabricmc.fabric.api.client.keybinding.v1

import net.minecraft.class_304

object KeyBindingHelper {
    val bindings = mutableListOf<class_304>()

    fun registerKeyBinding(binding: class_304): class_304 {
        // Duplicates are kept here; Fabric throws on a repeated translation key.
        bindings += binding
        return binding
    }

    /** The host's part: a press of the key with this code. */
    fun press(code: Int) = bindings.filter { it.code == code }.forEach { it.press() }
}
