/*
 * Keeps the app's settings as one AppSettings value in a multi-process DataStore file and offers
 * flows for three flags plus suspend getters and updaters that run on the injected dispatcher.
 * Before the first read, a migration copies values from an older Preferences store if that store
 * holds an open count; otherwise it only stamps version 1. Every write goes through update, which
 * hands the latest value to a copy function and returns what was stored. Timed states keep epoch
 * seconds, and getTimeSecondsLast checks them against fixed timeouts, with a stored zero meaning
 * never set.
 */
package com.galnero.my.family.data.local.settings

import android.annotation.SuppressLint
import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.MultiProcessDataStoreFactory
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.preferencesDataStoreFile

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.util.AppLogger

import java.time.Instant
import java.time.ZoneOffset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@SuppressLint("DataStoreMultiProcess")
class SettingsManager(
    appContext: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * DataStore runs the listed migrations before data first emits, so every read and update here
     * sees an already migrated AppSettings.
     */
    private val store = MultiProcessDataStoreFactory.create(
        serializer = AppSettingsSerializer,
        produceFile = { appContext.dataStoreFile(FILE_NAME) },
        migrations = listOf(InitialDataMigration(appContext))
    )

    private inner class InitialDataMigration(
        appContext: Context,
    ) : DataMigration<AppSettings> {
        // Lazy, so the key set and the legacy store are only built once migrate really runs;
        // shouldMigrate touches neither.
        private val legacyKeys by lazy { LegacyKeys() }

        private val legacyStore by lazy {
            PreferenceDataStoreFactory.create(
                produceFile = { appContext.preferencesDataStoreFile(LEGACY_NAME) }
            )
        }

        // Version 0 is the only trigger, and both branches of migrate return version 1, so the
        // migration runs at most once per file.
        override suspend fun shouldMigrate(currentData: AppSettings): Boolean {
            val result = currentData.version == 0
            log.i("shouldMigrate: result = $result, currentData = $currentData")
            return result
        }

        override suspend fun migrate(currentData: AppSettings): AppSettings {
            // Takes a single snapshot of the legacy preferences; later changes to that file are
            // not seen.
            val prefs = legacyStore.data.first()

            // Legacy data counts as present only when open_count exists; other legacy keys without
            // it are ignored and the else branch runs.
            val hasOpenCount = prefs[legacyKeys.OPEN_COUNT] != null

            // In the legacy branch, currentData is discarded and the result is built fresh, so any
            // AppSettings field not listed below keeps its default.
            val result = if (hasOpenCount) {
                // Миграция из DataStore Preferences
                val default = AppSettings()
                // Each missing legacy key falls back to the AppSettings() default for that field,
                // so a partly filled legacy file still yields a complete value.
                AppSettings(
                    firstLocationSent = prefs[legacyKeys.FIRST_LOCATION_SENT] ?: default.firstLocationSent,
                    locationSharing = prefs[legacyKeys.LOCATION_SHARING] ?: default.locationSharing,
                    showNotifications = prefs[legacyKeys.SHOW_NOTIFICATIONS] ?: default.showNotifications,
                    addMemberByInvite = prefs[legacyKeys.ADD_MEMBER_BY_INVITE] ?: default.addMemberByInvite,
                    openCount = prefs[legacyKeys.OPEN_COUNT] ?: default.openCount,

                    askedBackgroundLocation = prefs[legacyKeys.ASKED_BACKGROUND_LOCATION] ?: default.askedBackgroundLocation,
                    timeInstall = prefs[legacyKeys.TIME_INSTALL] ?: default.timeInstall,
                    firstPayment = prefs[legacyKeys.FIRST_PAYMENT] ?: default.firstPayment,
                    rateDialogShown = prefs[legacyKeys.RATE_DIALOG_SHOWN] ?: default.rateDialogShown,
                    exactCoordinatesSentTimeSeconds = prefs[legacyKeys.EXACT_COORDINATES_SENT_TIME_SECONDS] ?: default.exactCoordinatesSentTimeSeconds,
                    exactCoordinatesReceivedTimeSeconds = prefs[legacyKeys.EXACT_COORDINATES_RECEIVED_TIME_SECONDS] ?: default.exactCoordinatesReceivedTimeSeconds,
                    forceExactCoordinates = prefs[legacyKeys.FORCE_EXACT_COORDINATES] ?: default.forceExactCoordinates,
                    userMeStatusSentTimeSeconds = prefs[legacyKeys.USER_ME_STATUS_SENT_TIME_SECONDS] ?: default.userMeStatusSentTimeSeconds,
                    debugLocationsEnabled = prefs[legacyKeys.DEBUG_LOCATIONS_ENABLED] ?: default.debugLocationsEnabled,
                    mapMode = prefs[legacyKeys.MAP_MODE] ?: default.mapMode,
                    myLastLocationLat = prefs[legacyKeys.MY_LAST_LOCATION_LAT] ?: default.myLastLocationLat,
                    myLastLocationLng = prefs[legacyKeys.MY_LAST_LOCATION_LNG] ?: default.myLastLocationLng,
                    locationErrorOccurredCount = prefs[legacyKeys.LOCATION_ERROR_OCCURRED_COUNT] ?: default.locationErrorOccurredCount,

                    version = 1
                )
            } else {
                // просто обновляем версию
                currentData.copy(version = 1)
            }

            log.i("migrate: hasOpenCount = $hasOpenCount, currentData = $currentData, result = $result")
            return result
        }

        // Nothing is removed, so the legacy preferences file stays on disk after migration.
        override suspend fun cleanUp() {}
    }

    /**
     * These flows emit each time store.data emits, even when the mapped flag has not changed.
     */
    val firstLocationSent: Flow<Boolean> = store.data.map { it.firstLocationSent }
    val locationSharing: Flow<Boolean> = store.data.map { it.locationSharing }
    val showNotifications: Flow<Boolean> = store.data.map { it.showNotifications }

    /**
     * updateData passes the latest stored value to copy and resolves to the value written, which
     * every update method returns to its caller.
     */
    suspend fun update(copy: (AppSettings) -> AppSettings): AppSettings =
        withContext(ioDispatcher) {
            store.updateData { current -> copy(current) }
        }

    /**
     * Returns the current snapshot; callers that read and then write should use update instead, so
     * the change is based on the latest value.
     */
    suspend fun getValue(): AppSettings =
        withContext(ioDispatcher) {
            store.data.first()
        }

    suspend fun updateFirstLocationSent(value: Boolean = true): AppSettings =
        withContext(ioDispatcher) {
            update { current -> current.copy(firstLocationSent = value) }
        }

    suspend fun updateLocationSharing(value: Boolean): AppSettings =
        withContext(ioDispatcher) {
            update { current -> current.copy(locationSharing = value) }
        }

    suspend fun updateShowNotifications(value: Boolean): AppSettings =
        withContext(ioDispatcher) {
            update { current -> current.copy(showNotifications = value) }
        }

    suspend fun getAddByInvite(): Boolean =
        withContext(ioDispatcher) {
            getValue().addMemberByInvite
        }

    suspend fun updateAddMemberByInvite(value: Boolean): AppSettings =
        withContext(ioDispatcher) {
            update { current -> current.copy(addMemberByInvite = value) }
        }

    suspend fun incrementOpenCount(): AppSettings =
        withContext(ioDispatcher) {
            update { current -> current.copy(openCount = current.openCount + 1) }
        }

    /**
     * Writes only when the stored time is not positive; stored 0 with value 5000 gives 5000, while
     * stored 4000 is kept and value is ignored.
     */
    suspend fun updateTimeInstallIfEmpty(value: Long): AppSettings =
        withContext(ioDispatcher) {
            update { current ->
                if (current.timeInstall > 0) {
                    current
                } else {
                    current.copy(timeInstall = value)
                }
            }
        }

    /**
     * True when no send time is stored or at least 120 s have passed; sent at 1000, now 1100 gives
     * 1120-1100=20, so false, and now 1125 gives -5, so true.
     */
    suspend fun exactCoordinatesSentTimePassed(): Boolean =
        withContext(ioDispatcher) {
            val timeLastSentSeconds = getValue().exactCoordinatesSentTimeSeconds
            val secondsLast = getTimeSecondsLast(timeSeconds = timeLastSentSeconds, limitSeconds = EXACT_COORDINATES_TIMEOUT_SECONDS)
            secondsLast <= 0
        }

    /**
     * The same test as the *Passed methods, applied to given values without reading the store.
     */
    private fun checkTimePassed(timeSeconds: Long, limitSeconds: Int): Boolean =
        getTimeSecondsLast(timeSeconds, limitSeconds) <= 0

    /**
     * Returns seconds left until timeSeconds plus limitSeconds, negative once that moment has
     * passed; a non-positive timeSeconds returns 0, which callers read as expired or inactive.
     */
    private fun getTimeSecondsLast(timeSeconds: Long, limitSeconds: Int): Long =
        if (timeSeconds > 0) {
            val now = Instant.now().epochSecond
            val result = (timeSeconds + limitSeconds) - now
            log.i("getTimeSecondsLast: timeSeconds = $timeSeconds, now = $now, result = $result")
            result
        } else {
            0
        }

    /**
     * Seconds left in exact-coordinates mode; 0 or less means the mode has expired or was never
     * started.
     */
    suspend fun getExactCoordinatesModeSecondsLast(): Long =
        withContext(ioDispatcher) {
            val receivedTimeSeconds = getValue().exactCoordinatesReceivedTimeSeconds
            getTimeSecondsLast(timeSeconds = receivedTimeSeconds, limitSeconds = EXACT_COORDINATES_TIMEOUT_SECONDS)
        }

    /**
     * The force flag wins outright; otherwise the mode is on only while fewer than 120 s have
     * passed since the received time, and a stored 0 gives false.
     */
    suspend fun getExactCoordinatesModeActivated(): Boolean =
        withContext(ioDispatcher) {
            val settings = getValue()
            if (settings.forceExactCoordinates) {
                true
            } else {
                val secondsLast = getTimeSecondsLast(timeSeconds = settings.exactCoordinatesReceivedTimeSeconds, limitSeconds = EXACT_COORDINATES_TIMEOUT_SECONDS)
                secondsLast > 0
            }
        }

    /**
     * Not wrapped in withContext; update itself switches to ioDispatcher.
     */
    suspend fun saveNewExactCoordinatesSentTime(): AppSettings =
        update { current -> current.copy(exactCoordinatesSentTimeSeconds = getNowTime()) }


    /**
     * clear = true writes 0, which getTimeSecondsLast treats as unset, so the mode ends at once
     * unless forced.
     */
    suspend fun saveExactCoordinatesModeActivated(clear: Boolean = false): AppSettings =
        update { current -> current.copy(exactCoordinatesReceivedTimeSeconds = getNowTime(clear = clear)) }

    /**
     * The same check as exactCoordinatesSentTimePassed, with a 420 s window; sent at 1000, now
     * 1400 gives 1420-1400=20, so false.
     */
    suspend fun userMeStatusSentTimePassed(): Boolean =
        withContext(ioDispatcher) {
            val timeLastSentSeconds = getValue().userMeStatusSentTimeSeconds
            val secondsLast = getTimeSecondsLast(timeSeconds = timeLastSentSeconds, limitSeconds = USER_ME_STATUS_TIMEOUT_SECONDS)
            secondsLast <= 0
        }

    suspend fun saveUserMeStatusSentTime(): AppSettings =
        withContext(ioDispatcher) {
            update { current -> current.copy(userMeStatusSentTimeSeconds = getNowTime()) }
        }

    /**
     * Epoch seconds from Instant, which do not depend on the time zone; clear gives the 0 that
     * marks a time as unset.
     */
    internal fun getNowTime(clear: Boolean = false): Long =
        if (clear) {
            0L
        } else {
            Instant.now().epochSecond
        }

    suspend fun clearAll(): AppSettings =
        withContext(ioDispatcher) {
            // Every field is replaced with the AppSettings defaults, not just the user choices; the
            // version stays, so the legacy migration does not run again.
            update { current -> AppSettings(version = current.version) }
        }

    suspend fun updateMapMode(mode: MapMode): AppSettings =
        withContext(ioDispatcher) {
            // Only the mode's code is stored; getMapMode turns it back into a MapMode.
            update { current -> current.copy(mapMode = mode.code) }
        }

    /**
     * A stored code that getByCode cannot resolve gives null and falls back to MapMode.DEFAULT
     * instead of failing.
     */
    suspend fun getMapMode(): MapMode =
        withContext(ioDispatcher) {
            val mapMode = getValue().mapMode
            MapMode.getByCode(code = mapMode) ?: MapMode.DEFAULT
        }

    suspend fun updateMyLocation(locationUi: LatLngUi): AppSettings =
        withContext(ioDispatcher) {
            update(UpdateMyLocationLambda(locationUi))
        }

    suspend fun getMyLocation(): LatLngUi? =
        withContext(ioDispatcher) {
            // Reads the location once from the current store snapshot through MyLocationFlow, then
            // logs it.
            val value = MyLocationFlow(store.data).first()
            log.d("getMyLocation: value = $value")
            value
        }

    /**
     * migrate looks up every legacy value by these key names and types, so each must match what
     * the legacy file holds.
     */
    internal class LegacyKeys {
        val FIRST_LOCATION_SENT = booleanPreferencesKey(name = "first_location_sent")
        val LOCATION_SHARING = booleanPreferencesKey(name = "location_sharing")
        val SHOW_NOTIFICATIONS = booleanPreferencesKey(name = "show_notifications")
        val ADD_MEMBER_BY_INVITE = booleanPreferencesKey(name = "add_member_by_invite")
        val OPEN_COUNT = longPreferencesKey(name = "open_count")
        val ASKED_BACKGROUND_LOCATION = booleanPreferencesKey(name = "asked_background_location")
        val TIME_INSTALL = longPreferencesKey(name = "time_install")
        val FIRST_PAYMENT = booleanPreferencesKey(name = "first_payment")
        val RATE_DIALOG_SHOWN = booleanPreferencesKey(name = "rate_dialog_shown")
        /**
         * The stored key names differ from the property names (no _seconds, and receive_time
         * below); they must stay as written for the lookups to find data.
         */
        val EXACT_COORDINATES_SENT_TIME_SECONDS = longPreferencesKey(name = "exact_coordinates_sent_time")
        val EXACT_COORDINATES_RECEIVED_TIME_SECONDS = longPreferencesKey(name = "exact_coordinates_receive_time")
        val FORCE_EXACT_COORDINATES = booleanPreferencesKey(name = "force_exact_coordinates")
        val USER_ME_STATUS_SENT_TIME_SECONDS = longPreferencesKey(name = "user_me_status_sent_time")
        val DEBUG_LOCATIONS_ENABLED = booleanPreferencesKey(name = "debug_locations_enabled")
        /**
         * Stored as an int code, which matches the mapMode field that updateMapMode fills with
         * MapMode codes.
         */
        val MAP_MODE = intPreferencesKey(name = "g_map_mode")
        val MY_LAST_LOCATION_LAT = doublePreferencesKey(name = "my_last_location_lat")
        val MY_LAST_LOCATION_LNG = doublePreferencesKey(name = "my_last_location_lng")
        val LOCATION_ERROR_OCCURRED_COUNT = longPreferencesKey(name = "location_error_occurred_count")
    }

    companion object {
        /**
         * The new store and the legacy store use different file names, so neither overwrites the
         * other's file.
         */
        const val FILE_NAME = "settings_multi"
        const val LEGACY_NAME = "settings"
        val ZONE_OFFSET: ZoneOffset = ZoneOffset.UTC
        /**
         * Window in seconds for both the exact-coordinates send check and the time the mode stays
         * active.
         */
        const val EXACT_COORDINATES_TIMEOUT_SECONDS = 120
        /**
         * Window in seconds for the user-me status send check, seven minutes.
         */
        const val USER_ME_STATUS_TIMEOUT_SECONDS = 420
    }
}

/**
 * Top-level logger shared by SettingsManager and its migration.
 */
internal val log = AppLogger(SettingsManager::class)

/**
 * Opens a preferences store under the same LEGACY_NAME file name that the migration reads.
 */
internal val Context.legacyDataStore: DataStore<Preferences> by preferencesDataStore(
    name = SettingsManager.LEGACY_NAME
)
