/*
 * Holds the analyzer settings and three kit settings. Every field has a default, so a partial file
 * still decodes, and each higher kit's default ore list adds the next tier.
 */
package ru.fenrador

import kotlinx.serialization.Serializable

@Serializable
class GeologistConfig(
    val analyze: GeologistAnalyzeConfig = GeologistAnalyzeConfig(),
    val lowKit: GeologistKitConfig = GeologistKitConfig(OreConfigList.LOW),
    val mediumKit: GeologistKitConfig = GeologistKitConfig(OreConfigList.LOW + OreConfigList.MEDIUM),
    val highKit: GeologistKitConfig = GeologistKitConfig(OreConfigList.LOW + OreConfigList.MEDIUM + OreConfigList.HIGH),
)
