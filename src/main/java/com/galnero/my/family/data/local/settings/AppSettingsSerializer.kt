/*
 * DataStore serializer that turns AppSettings into UTF-8 JSON text and back.
 */
package com.galnero.my.family.data.local.settings

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Stores AppSettings as JSON; fields missing from the file take their defaults.
 */
object AppSettingsSerializer : Serializer<AppSettings> {

    /**
     * Keys that AppSettings does not declare are skipped, so a file holding extra keys still
     * decodes.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * DataStore uses this when no settings file exists yet.
     */
    override val defaultValue: AppSettings = AppSettings()

    override suspend fun readFrom(input: InputStream): AppSettings =
        try {
            json.decodeFromString(AppSettings.serializer(), input.readBytes().decodeToString())
        } catch (e: SerializationException) {
            // Re-raised as CorruptionException, the form DataStore treats as corrupt data rather
            // than a general read failure.
            throw CorruptionException("Cannot read settings", e)
        }

    override suspend fun writeTo(t: AppSettings, output: OutputStream) {
        output.write(json.encodeToString(AppSettings.serializer(), t).encodeToByteArray())
    }
}
