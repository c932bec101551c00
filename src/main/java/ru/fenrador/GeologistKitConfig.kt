/*
 * Serializable list of block identifier names that one kit level may analyse.
 */
package ru.fenrador

import kotlinx.serialization.Serializable

@Serializable
class GeologistKitConfig(
        val allowedBlockNames: List<String>
)
