/*
 * Supplies the fixed material values that every GeologistKitItem passes to its superclass. Each
 * override returns a constant, and method_8023 builds its ingredient from a single item constant.
 */
package ru.fenrador

import net.minecraft.class_1802
import net.minecraft.class_1832
import net.minecraft.class_1856

object GeologistKitTool : class_1832 {
    override fun method_8025(): Int {
        return 100
    }

    override fun method_8027(): Float {
        return 1.0F
    }

    override fun method_8028(): Float {
        return 0.0F
    }

    override fun method_8024(): Int {
        return 0
    }

    override fun method_8026(): Int {
        return 0
    }

    override fun method_8023(): class_1856 {
        return class_1856.method_8091(class_1802.field_8705)
    }

}
