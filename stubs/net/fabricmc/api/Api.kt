/*
 * Plain stand-ins for the entrypoint types of Fabric Loader, which no registry serves here.
 */
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}

/**
 * Only CLIENT here; Fabric's EnvType also has SERVER.
 */
enum class EnvType { CLIENT }

/** Marks what runs only in the given environment. */
annotation class Environment(val value: EnvType)
