/*
 * Plain stand-in for Fabric API's FabricItemSettings, which no registry serves here.
 */
package net.fabricmc.fabric.api.item.v1

import net.minecraft.class_1792

class FabricItemSettings : class_1792.class_1793() {
    fun maxCount(count: Int) = apply { maxCount = count }

    /**
     * Here maxDamage leaves maxCount alone; the game's settings set the count to 1 once a max
     * damage is given.
     */
    fun maxDamage(damage: Int) = apply { maxDamage = damage }
}
