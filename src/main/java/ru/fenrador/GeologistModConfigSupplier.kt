/*
 * Loads the client config from a JSON5 file, writing the defaults there on first run, and keeps it
 * in memory; get returns defaults until loadAndGet has run.
 */
package ru.fenrador

import io.github.xn32.json5k.Json5

import java.nio.file.Paths

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import ru.fenrador.util.createDirectoryForFile

@Environment(EnvType.CLIENT)
object GeologistModConfigSupplier {
    /**
     * Starts as the defaults and is replaced on each load from an existing file.
     */
    private var config = GeologistConfig()

    private val JSON = Json5 {
        prettyPrint = true
        encodeDefaults = true
    }

    fun loadAndGet(): GeologistConfig {
        // Relative path, so it resolves against the process's working directory.
        val filePath = Paths.get("config/geologist.json5")
        val file = filePath.toFile()
        if (!file.exists()) {
            file.createDirectoryForFile()
            file.writeText(JSON.encodeToString(config))
        } else {
            // If parsing throws, the exception propagates and the previous config stays.
            config = JSON.decodeFromString(file.readText())
        }
        return get()
    }

    fun get(): GeologistConfig {
        return config
    }
}
