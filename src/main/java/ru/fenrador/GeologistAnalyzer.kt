/*
 * Scores how much targetBlock lies around startPos. It walks a series of boxes of growing radius,
 * checks each position the iterator yields, and adds a weight of 1/range for every match. Settings
 * come from GeologistConfigProvider.get(), which holds defaults until loadAndGet has run.
 */
package ru.fenrador

import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338

import ru.fenrador.math.Box3FaceIterator
import ru.fenrador.math.Box3i
import ru.fenrador.math.Vector3i
import ru.fenrador.util.toBlockPos
import ru.fenrador.util.toVector3i

import kotlin.math.max
import kotlin.math.min

object GeologistAnalyzer {
    fun analyze(world: class_1937, startPos: class_2338, targetBlock: class_2248): Float {
        val config = GeologistConfigProvider.get().analyze

        //	weighted count of matching blocks, scaled by the normalizer and clamped to 0..100
        var rawSignal = 0f

        // Radius grows by each stepSize in turn: with stepDivider 4 and steps 0..5, it goes 1, 2,
        // 3, 4, 6, 8.
        var range = 0

        // If stepMin exceeds stepMax the loop is skipped and the result is 0.
        for (stepIndex in config.stepMin..config.stepMax) {
            // Integer division makes stepSize rise by one every stepDivider steps, and stepDivider
            // must be nonzero.
            val stepSize = 1 + stepIndex / config.stepDivider
            range += stepSize

            val center = startPos.toVector3i()
            //	blocks on farther shells contribute less
            val oreWeight = 1f / range

            val analyzeBox = Box3i.byRadius(center, Vector3i(range))
            val iterator = Box3FaceIterator(analyzeBox, stepSize)
            while (iterator.hasNext()) {
                if (world.method_8320(iterator.next().toBlockPos()).method_26204() == targetBlock) {
                    rawSignal += oreWeight
                }
            }
        }

        return max(0f, min(100f, rawSignal * config.normalizer))
    }
}
