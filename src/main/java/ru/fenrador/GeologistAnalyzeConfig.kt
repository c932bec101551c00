package ru.fenrador

import kotlinx.serialization.Serializable

/**
 * Shell steps grow by one every stepDivider indices from stepMin to stepMax; the defaults scan
 * shells out to 20 blocks, and one ore block on the first shell reads normalizer percent.
 */
@Serializable
class GeologistAnalyzeConfig(
        val stepMin: Int = 0,
        val stepMax: Int = 7,
        val stepDivider: Int = 2,
        val normalizer: Float = 10f,
)
