/*
 * Plain stand-in for Fabric Loader's FabricLoader, which no registry serves here.
 */
package net.fabricmc.loader.api

/** Maps names between namespaces; in this stand-in the names are already the runtime ones. */
class MappingResolver

object FabricLoader {
    /**
     * Empty here; Fabric's resolver maps class, field and method names.
     */
    private val mappingResolver = MappingResolver()

    fun getInstance() = this

    fun getMappingResolver() = mappingResolver
}
