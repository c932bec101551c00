/*
 * Three kit tiers. GeologistKitItem picks its config section from the tier.
 */
package ru.fenrador

enum class GeologistKitLevel(val index:Int) {
    LOW(1), MEDIUM(2), HIGH(3)
}
