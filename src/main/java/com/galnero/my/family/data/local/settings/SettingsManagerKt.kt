package com.galnero.my.family.data.local.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.galnero.my.family.util.AppLogger

internal val log = AppLogger(SettingsManager::class)

/**
 * Declared once at top level, because two DataStores on the same "settings" file fail at runtime.
 */
internal val Context.legacyDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings"
)
