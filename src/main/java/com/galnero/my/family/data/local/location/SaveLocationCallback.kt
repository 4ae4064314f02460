/*
 * Filters batches of fused location fixes, keeping a fix only when it is accurate enough and far
 * enough from the last kept one, then passes kept fixes to the repository and broadcasts the
 * newest. onLocationResult sorts each batch by time and runs every fix through handleNewLocation
 * against a running reference that advances with each kept fix. When nothing passes, the last
 * known location is re-sent with a refreshed time and bearing instead. localLastLocation carries
 * the reference between batches. With debugging enabled, each compared fix becomes one
 * comma-joined line appended to a cache file.
 */
package com.galnero.my.family.data.local.location

import android.content.Context
import android.location.Location
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.repository.LocationRepository
import com.galnero.my.family.domain.model.NewLocationInfo
import com.galnero.my.family.domain.model.toLatLngUi
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.checkAndGetAccuracy
import com.galnero.my.family.util.kmPerHourSpeed
import com.galnero.my.family.util.kmPerHourSpeedAccuracy
import com.galnero.my.family.util.toDateStr
import com.galnero.my.family.util.toLatLng
import com.galnero.my.family.util.toLocalDateTime
import com.galnero.my.family.util.toTimeFullStr
import com.galnero.my.family.util.validBearing
import com.galnero.my.family.util.validBearingAccuracy
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.maps.android.SphericalUtil
import java.io.File
import java.io.FileWriter
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal val log = AppLogger(SaveLocationCallback::class)

class SaveLocationCallback(
    private val appCtx: Context,
    private val locationRepository: LocationRepository,
    private val appScope: CoroutineScope,
    private val settingsManager: SettingsManager,
) : LocationCallback() {

    companion object {
        /**
         * A fix is kept when its accuracy is under 30 m and it lies more than 60 m from the
         * reference. The distance drops to 10 m when the reference was moving faster than 1.5
         * km/h.
         */
        const val STAY_METERS = 60
        const val MOVE_METERS = 10
        const val MOVE_KM_PER_HOUR_SPEED = 1.5
        const val SUITABLE_ACCURACY_METERS = 30
    }

    // Null until the first batch, so the very first fix ever received is accepted without any
    // checks.
    private var localLastLocation: NewLocationInfo? = null

    private var debugLocationsEnabled: Boolean = false

    // Read asynchronously, so batches that arrive before this completes see the default false and
    // write no debug lines.
    init {
        appScope.launch {
            debugLocationsEnabled = settingsManager.getValue().debugLocationsEnabled
        }
    }

    override fun onLocationResult(locationResult: LocationResult) {
        log.i("onLocationsResult: size = ${locationResult.locations.size}")

        // Filtering runs synchronously in the callback. Only the repository write moves into
        // appScope, and it receives an empty list when the batch itself was empty.
        val newLocations: List<NewLocationInfo> = handleNewLocations(locationResult.locations)
        log.i("addNewLocation newLocations = $newLocations")
        appScope.launch { locationRepository.addNewLocation(newLocations) }
    }

    fun notifyAboutNewLocation() {
        // Does nothing before any location has been kept. Otherwise it broadcasts the location and
        // stores it as the user's own position.
        localLastLocation?.let { location ->
            NotifyLocationReceiverHelper.sendBroadcast(appCtx, location.location)
            appScope.launch {
                settingsManager.updateMyLocation(location.toLatLngUi())
            }
        }
    }

    private fun handleNewLocations(locations: List<Location>): List<NewLocationInfo> {
        // Reassigned after each accepted fix, so every fix is compared with the latest accepted
        // one in this batch, not with the state at the start of the batch.
        var localLocation: Location? = localLastLocation?.location

        val locationDebugInfo: LocationDebugInfo? = if (debugLocationsEnabled) {
            LocationDebugInfo(appCtx, appScope)
        } else {
            null
        }
        // Sorting by time makes comparisons move forward, so the last surviving entry is the
        // newest kept fix.
        val newLocations: List<NewLocationInfo> = locations
            .sortedBy { location -> location.time }
            .mapNotNull { location: Location ->
                handleNewLocation(location, localLocation, locationDebugInfo).also { newInfo ->
                    if (newInfo != null) {
                        localLocation = newInfo.location
                    }
                }
            }
            .run {
                // No accepted location: refresh the time and bearing of the last known location
                ifEmpty {
                    // Uses the first fix in delivered (unsorted) order for the new time and the
                    // first valid bearing found anywhere in the batch. The stored coordinates stay
                    // unchanged.
                    val location = locations.firstOrNull()
                    val currentLocation = localLastLocation?.location
                    if (location != null && currentLocation != null) {
                        val emptyLocation = NewLocationInfo(
                            location = currentLocation,
                            updateOldLocationTime = location.time,
                            updateBearing = locations.firstNotNullOfOrNull {
                                it.validBearing
                            },
                        )
                        log.d("handleNewLocations: update LocalLocation $emptyLocation")
                        listOf(emptyLocation)
                    } else {
                        emptyList()
                    }
                }
            }
        // Also runs for the fallback entry, which wraps the same old Location. The next batch
        // therefore measures distance from the unchanged position.
        newLocations.lastOrNull()?.let {
            localLastLocation = it
            notifyAboutNewLocation()
        }
        // Runs only when debugging is enabled, writing one file append per batch.
        locationDebugInfo?.save()
        return newLocations
    }

    private fun handleNewLocation(
        location: Location,
        localLocation: Location?,
        locationDebugInfo: LocationDebugInfo?,
    ): NewLocationInfo? {
        log.d("onLocationResult $location, localLocation = $localLocation")
        return if (localLocation != null) {
            // Worked example: the reference moved at 0.8 km/h, so metersMin is 60. A new fix 45 m
            // away with 12 m accuracy is rejected. At a reference speed of 5 km/h, metersMin
            // becomes 10 and the same fix is kept.
            val distance = SphericalUtil.computeDistanceBetween(location.toLatLng(), localLocation.toLatLng()).toInt()
            // Speed and bearing come from the previous fix, while speed accuracy and accuracy come
            // from the new one.
            val speed = localLocation.kmPerHourSpeed
            val speedAccuracy = location.kmPerHourSpeedAccuracy
            val metersMin = if (speed > MOVE_KM_PER_HOUR_SPEED) {
                MOVE_METERS
            } else {
                STAY_METERS
            }
            val bearing = localLocation.validBearing
            val bearingAccuracy = localLocation.validBearingAccuracy
            val accuracy = location.checkAndGetAccuracy
            val isUseNewLocation = accuracy < SUITABLE_ACCURACY_METERS && distance > metersMin

            locationDebugInfo?.add(
                location,
                distance,
                accuracy,
                speed,
                speedAccuracy,
                isUseNewLocation,
                metersMin,
                bearing,
                bearingAccuracy
            )

            if (isUseNewLocation) {
                NewLocationInfo(location = location, updateOldLocationTime = null)
            } else {
                null
            }
        } else {
            // With no reference there is nothing to measure, so the fix is accepted and no debug
            // line is recorded.
            NewLocationInfo(location = location, updateOldLocationTime = null)
        }
    }

    // One instance is created per batch. It collects one line for each fix compared against a
    // reference.
    class LocationDebugInfo(
        private val appCtx: Context,
        private val appScope: CoroutineScope,
    ) {

        /**
         * Captured once, so every line from the same batch carries the same date and time stamp.
         */
        private val now = LocalDateTime.now()
        private val list = ArrayList<String>(30)

        fun add(
            location: Location,
            distance: Int,
            accuracy: Float,
            speed: Double,
            speedAccuracy: Double,
            isUseNewLocation: Boolean,
            metersMin: Int,
            bearing: Float?,
            bearingAccuracy: Float?,
        ) {
            log.d(
                "isUseNewLocation: result = $isUseNewLocation, " +
                        "speed = $speed, " +
                        "accuracy = $accuracy, " +
                        "distance = $distance, " +
                        "metersMin = $metersMin, " +
                        "bearing = $bearing, " +
                        "bearingAccuracy = $bearingAccuracy"
            )
            // Column order: batch date, batch time, latitude, longitude, fix time, distance,
            // accuracy, speed, speed accuracy, decision, metersMin, bearing, bearing accuracy.
            val newLocationStr = arrayOf(
                now.toLocalDate().toDateStr(),
                now.toLocalTime().toTimeFullStr(),
                location.latitude,
                location.longitude,
                location.time.toLocalDateTime.toLocalTime().toTimeFullStr(),
                distance,
                accuracy,
                speed,
                speedAccuracy,
                isUseNewLocation,
                metersMin,
                "$bearing",
                "$bearingAccuracy",
            ).joinToString()
            list.add(newLocationStr)
        }

        fun save() {
            appScope.launch {
                val file = getLocationsTempFile(appCtx)
                try {
                    // Opened in append mode, so the file keeps growing across batches and
                    // sessions.
                    FileWriter(file, true).use { writer ->
                        list.forEach { line ->
                            log.d("LocationDebugInfo append line to file: $line")
                            writer.append(line).append('\n')
                        }
                    }
                } catch (e: Exception) {
                    // A write failure is only reported and never reaches the location flow.
                    FmlyApp.logNonFatal(e)
                }
            }
        }

        companion object {

            private const val TEMP_FILE_NAME = "temp_locations.txt"

            fun getLocationsTempFile(appCtx: Context): File {
                // Stored in the app cache directory, where the system may clear it.
                return File(appCtx.cacheDir, TEMP_FILE_NAME)
            }
        }
    }
}
