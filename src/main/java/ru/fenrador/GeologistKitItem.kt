/*
 * Defines the geologist kit item, which cycles through a configured list of blocks and reports how
 * much of the selected block is near the player. Block names come from the config section for the
 * item's level and are resolved to blocks on each call. changeOre moves a clamped index through
 * that list and shows the previous, current and next block. On use, the client side runs
 * GeologistAnalyzer and prints a percentage, while the server side spends durability.
 */
package ru.fenrador

import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue

import net.minecraft.class_124
import net.minecraft.class_1269
import net.minecraft.class_1304
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1831
import net.minecraft.class_1836
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_2246
import net.minecraft.class_2248
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3417
import net.minecraft.class_5250

class GeologistKitItem(val level: GeologistKitLevel, settings: class_1792.class_1793?) :
    class_1831(GeologistKitTool, settings) {
    /**
     * Index into the filtered list from getSupportedItems. It is held on the item object, not on a
     * stack, and changeOre keeps it in range.
     */
    private var itemIndex = 0

    fun changeOre(playerEntity: class_1657, delta: Int) {
        val itemsAmount = getSupportedItems().size
        // Clamps to [0, size-1]. With 3 blocks at index 2, +1 gives min(2, 3) = 2. With an empty
        // list, min gives -1 and max lifts it to 0.
        itemIndex = Math.max(0, Math.min(itemsAmount - 1, itemIndex + delta))

        // The message is null only when the list has no block at itemIndex, so nothing is shown
        // for an empty list.
        getStateMessage()?.let { message ->
            playerEntity.method_7353(message, true)
        }
    }

    private fun getStateMessage(): class_5250? {
        val lastItem = getItem(itemIndex - 1)
        val item = getItem(itemIndex) ?: return null
        val nextItem = getItem(itemIndex + 1)


        // At index 0, getItem(-1) is null, so the neighbour shows the "nothing" key in the same
        // style. The same holds for the next block past the end.
        val lastValue = lastItem?.method_9518()?.method_27692(class_124.field_1063) ?: class_2561.method_43471("key.geologist.nothing").method_27692(class_124.field_1063)
        val currentValue = item.method_9518().method_27692(class_124.field_1067).method_27692(class_124.field_1060)
        val nextValue = nextItem?.method_9518()?.method_27692(class_124.field_1063) ?: class_2561.method_43471("key.geologist.nothing").method_27692(class_124.field_1063)

        return class_2561.method_43469("item.geologist.geologist_kit.analysed.ready", lastValue, currentValue, nextValue)
    }

    /**
     * Turns a config name into a block, or null if it can't be resolved.
     */
    private fun getBlockByIdentifier(name: String): class_2248? {
        val block = class_2378.field_11146.method_10223(class_2960.method_12829(name) ?: return null)
        // A name that is no identifier gives null above. An unknown name yields field_10124 here
        // rather than null. Mapping it to null lets mapNotNull drop it.
        if (block == class_2246.field_10124) return null

        return block
    }

    /**
     * Rereads GeologistMod.config on every call, so a config replaced at client start is picked
     * up. Names that don't resolve are dropped, so for ["a:x", bad, "a:y"], index 1 means a:y.
     */
    private fun getSupportedItems(): List<class_2248> {
        val config = GeologistMod.config
        val kit = when (level) {
            GeologistKitLevel.LOW -> config.lowKit
            GeologistKitLevel.MEDIUM -> config.mediumKit
            GeologistKitLevel.HIGH -> config.highKit
        }

        return kit.allowedBlockNames.mapNotNull {
            getBlockByIdentifier(it)
        }
    }

    private fun getItem(index: Int): class_2248? {
        // getOrNull gives null for negative or too-large indices, which callers use for "no
        // neighbour".
        return getSupportedItems().getOrNull(index)
    }

    /**
     * Both branches end by returning the superclass result. The client side prints the analysis,
     * and the server side passes 1 to method_7956 on the used stack.
     */
    override fun method_7884(context: class_1838): class_1269 {
        val world = context.method_8045()
        val player = context.method_8036()
        if (player != null) {

            if (world.field_9236) {
                //	client side
                runOreAnalyze(world, player)
            } else {
                val stack = context.method_8041()
                stack.method_7956(1, player) { p ->
                    p.method_20235(class_1304.field_6173)
                }
                //	server side
            }
        }
        return super.method_7884(context)
    }

    /**
     * Returns early, with no sound, when no block is selected.
     */
    fun runOreAnalyze(world: class_1937, playerEntity: class_1657) {
        val item = getItem(itemIndex) ?: return

        playerEntity.method_5783(class_3417.field_14978, 1f, 1.0f)
        // Times the analysis only so the duration can be logged in milliseconds.
        val (value, time) = measureTimedValue {
            GeologistAnalyzer.analyze(world, playerEntity.method_24515(), item)
        }
        GeologistMod.logger.info("Measured for ${time.toLong(DurationUnit.MILLISECONDS)}ms")
        // Formats with one decimal in the default locale, so 12.345 becomes "12.3%".
        val valueText = class_2561.method_43470(String.format("%.1f%%", value)).method_27692(class_124.field_1068)
        val output = class_2561.method_43469("item.geologist.geologist_kit.analysed.item", valueText, item.method_9518()).method_27692(
            class_124.field_1080
        )
        playerEntity.method_7353(output, true)
    }

    override fun method_7851(
        itemStack: class_1799?,
        world: class_1937?,
        tooltip: MutableList<class_2561>,
        tooltipContext: class_1836?
    ) {
        // Adds the same single line whatever the stack or world.
        tooltip.add(class_2561.method_43471("item.geologist.geologist_kit.tooltip.main").method_27692(class_124.field_1080))
    }
}
