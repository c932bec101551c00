/*
 * Keeps one in-memory GeologistConfig, which starts from defaults, in step with
 * config/geologist.json5. loadAndGet replaces that copy with the decoded file. When the file is
 * missing or unreadable, it writes the current copy to disk instead.
 */
package ru.fenrador

import io.github.xn32.json5k.Json5

import java.nio.file.Paths

import kotlin.io.readText
import kotlin.io.writeText

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import ru.fenrador.util.createDirectoryForFile

object GeologistConfigProvider {
    private val path = Paths.get("config/geologist.json5")
    private var config = GeologistConfig()

    @OptIn(ExperimentalSerializationApi::class)
    private val JSON = Json5 {
        // Writes every field, so the saved file shows all settings even when they equal the
        // defaults.
        encodeDefaults = true
        prettyPrint = true
    }

    fun loadAndGet(): GeologistConfig {
        val load = load()
        if (load == null) {
            save(config)
        } else {
            config = load
        }
        return get()
    }

    private fun load(): GeologistConfig? {
        val file = path.toFile()
        if (!file.exists()) return null
        return try {
            JSON.decodeFromString<GeologistConfig?>(file.readText())
        } catch (e: Throwable) {
            null
        }
    }

    private fun save(entry: GeologistConfig) {
        val file = path.toFile()
        file.createDirectoryForFile()
        file.writeText(JSON.encodeToString(entry))
    }

    fun get() = config
}
