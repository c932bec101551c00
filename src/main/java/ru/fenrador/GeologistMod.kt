/*
 * Registers the three kit tiers and holds the logger and config that the other code shares.
 * Registration runs in the object's init block, and the config starts as a default until the
 * client replaces it.
 */
package ru.fenrador

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.item.v1.FabricItemSettings
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2378
import net.minecraft.class_2960
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object GeologistMod : ModInitializer {
    val logger: Logger = LoggerFactory.getLogger("geologist")

    /**
     * Replaced by GeologistModClient at client start. Until then, GeologistKitItem reads this
     * default.
     */
    var config: GeologistConfig = GeologistConfig()

    /**
     * Runs on first access to the object. It registers geologist_kit1 to geologist_kit3, each
     * stacking to 4, with maxDamage 100, 150 and 200.
     */
    init {
        class_2378.method_10230(
                class_2378.field_11142,
                class_2960("geologist", "geologist_kit1"),
                GeologistKitItem(GeologistKitLevel.LOW, FabricItemSettings().maxCount(4).maxDamage(100))
        )
        class_2378.method_10230(
                class_2378.field_11142,
                class_2960("geologist", "geologist_kit2"),
                GeologistKitItem(GeologistKitLevel.MEDIUM, FabricItemSettings().maxCount(4).maxDamage(150))
        )
        class_2378.method_10230(
                class_2378.field_11142,
                class_2960("geologist", "geologist_kit3"),
                GeologistKitItem(GeologistKitLevel.HIGH, FabricItemSettings().maxCount(4).maxDamage(200))
        )
    }

    override fun onInitialize() {
        val resolver = FabricLoader.getInstance().getMappingResolver()

    }
}
