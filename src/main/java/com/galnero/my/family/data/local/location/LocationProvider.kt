/*
 * Starts and stops fused location updates for the app, delivering fixes to the injected callback
 * on the main thread. Each start first runs a device location-settings check, and updates are
 * requested only when that check succeeds. Requests use either exact mode (one-second interval) or
 * normal mode (one-minute interval), and accuracy drops to balanced power after repeated failures.
 * Mode switches stop the current updates and start them again inside mainScope coroutines. The
 * started flag and current mode are kept in atomics, and a cancellable job can switch exact mode
 * off later.
 */
package com.galnero.my.family.data.local.location

import android.app.Service
import android.content.Context
import android.content.IntentSender
import android.os.Looper
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.ui.BaseAppActivity
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.util.AppLogger
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LocationProvider(
    internal val appCtx: Context,
    internal val callback: SaveLocationCallback,
    internal val settingsManager: SettingsManager,
    internal val mainScope: CoroutineScope
) {

    internal val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(appCtx)

    /**
     * Pending timer that ends non-forced exact mode; it is cancelled before each new start so an
     * earlier timer cannot switch off a later session.
     */
    private var deactivateExactModeJob: Job? = null

    /**
     * Becomes true only in the settings-check success listener, so it stays false while a check is
     * still pending.
     */
    internal val startedUpdates = AtomicBoolean(false)

    /** Emits when location updates have started. */
    internal val locationUpdatesStartedFlow = MutableSharedFlow<Boolean>()

    /**
     * Mode chosen by the latest start; it is set before the settings check, so it keeps the
     * requested mode even if that check fails.
     */
    private val exactCoordinatesMode = AtomicBoolean(false)

    /**
     * Exact mode asks for a fix every 1 s with no batching (all three values 1000 ms); normal mode
     * targets 60 s, accepts fixes as often as every 10 s and lets them be batched for up to 60 s.
     * highPriority picks high accuracy, otherwise balanced power.
     */
    private fun createLocationRequest(exactMode: Boolean, highPriority: Boolean = true): LocationRequest {
        return run {
            val priority = if (highPriority) Priority.PRIORITY_HIGH_ACCURACY else Priority.PRIORITY_BALANCED_POWER_ACCURACY
            if (exactMode) {
                LocationRequest.Builder(priority, 1000L)
                    .setMinUpdateIntervalMillis(1000L)
                    .setMaxUpdateDelayMillis(1000L)
            } else {
                LocationRequest.Builder(priority, 60000L)
                    .setMinUpdateIntervalMillis(10000L)
                    .setMaxUpdateDelayMillis(60000L)
            }
        }.also {
            log.d("createLocationRequest: exactMode = $exactMode")
        }.build()
    }

    /**
     * Starts exact location update after [innerStartLocationUpdates] started simple Location Updates.
     * Simple Location updates must be started before calling this method.
     */
    fun activateExactCoordinatesMode() {
        // Both values are read before the coroutine runs, so the decision below uses the state at
        // call time.
        val started = startedUpdates.get()
        val currentModeIsExact = exactCoordinatesMode.get()
        log.i("activate exact coordinates mode: startedUpdates = $started, currentMode = $currentModeIsExact")

        mainScope.launch {
            settingsManager.saveExactCoordinatesModeActivated()

            // The setting is always saved, but updates are restarted only when they are running in
            // normal mode; otherwise the saved setting is left for a later start.
            if (started) {
                if (!currentModeIsExact) {
                    // For initially simple Location updates started
                    stopLocationUpdates()
                    innerStartLocationUpdates(exactCoordinates = true)
                }
            }
        }
    }

    internal fun deactivateExactCoordinatesMode() {
        log.i("deactivate exact coordinates mode: currentMode = $exactCoordinatesMode")
        if (exactCoordinatesMode.get()) {
            mainScope.launch {
                stopLocationUpdates()
                // This restart has no activity, so it lands in normal mode only when the stored
                // exact-mode seconds are not positive; otherwise exact mode is chosen again.
                innerStartLocationUpdates(exactCoordinates = false)
            }
        }
    }

    fun startLocationUpdates(activity: BaseAppActivity? = null, service: Service? = null) {
        mainScope.launch {
            innerStartLocationUpdates(activity, service)
        }
    }

    @Suppress("NAME_SHADOWING")
    private suspend fun innerStartLocationUpdates(
        activity: BaseAppActivity? = null,
        service: Service? = null,
        exactCoordinates: Boolean = false
    ) {
        // Passing an activity forces exact mode, stores forceExactCoordinates and schedules no
        // deactivation timer.
        val forceExactMode = activity != null
        log.i("startLocationUpdates: starting... , activity = $activity, forceExactMode = $forceExactMode")
        if (startedUpdates.get()) {
            log.w("startLocationUpdates: already started ")
            return
        }
        clearDeactivateJob()
        settingsManager.update {
            it.copy(forceExactCoordinates = forceExactMode)
        }
        val exactModeSecondsLast = settingsManager.getExactCoordinatesModeSecondsLast()
        var exactMode = true
        if (!forceExactMode) {
            // Example: 30 stored seconds gives exact mode that ends after 30 s; 0 gives normal
            // mode unless exactCoordinates is set, which logs a non-fatal and keeps exact mode.
            val invalid = !(exactModeSecondsLast > 0)
            exactMode = !invalid
            if (invalid && exactCoordinates)  {
                FmlyApp.logNonFatal(IllegalArgumentException("getExactCoordinatesModeSecondsLast invalid, exactModeSecondsLast = $exactModeSecondsLast"))
                exactMode = true
            }
        }
        val errorCount = settingsManager.getValue().locationErrorOccurredCount
        // Error counts 0 to 3 keep high accuracy; from 4 failures on, the request uses balanced
        // power.
        val highPriority = errorCount < 4
        val locationRequest = createLocationRequest(exactMode, highPriority)
        exactCoordinatesMode.set(exactMode)
        //noinspection MissingPermission
        val task = LocationServices.getSettingsClient(appCtx)
            .checkLocationSettings(
                LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest).build()
            )
        task.addOnSuccessListener {
            // Updates are delivered on the main looper, so the callback runs on the main thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
            startedUpdates.set(true)
            mainScope.launch {
                // Reset the error counter after a successful start.
                settingsManager.update { it.copy(locationErrorOccurredCount = 0L) }
            }
        } // for [checkLocationSettings]
        task.addOnFailureListener(fun(ex: Exception) {
            FmlyApp.logNonFatal(RuntimeException("startLocationUpdates: failed, " +
                    " errorCount =$errorCount, highPriority =$highPriority", ex))

            mainScope.launch {
                updateLocationErrorCount()
            }

            (activity as? MainActivity)?.onStartLocationProviderError()
            // Only a resolvable error with an activity present can show the system dialog; its
            // result arrives with REQUEST_LOCATION_SETTINGS.
            if (ex is ResolvableApiException && activity != null) {
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ex.startResolutionForResult(activity, MainActivity.REQUEST_LOCATION_SETTINGS)
                } catch (ignore: IntentSender.SendIntentException) {
                    FmlyApp.logNonFatal(ex)
                }
            }

            // A start from a service alone has nobody to show a dialog, so the service stops
            // itself.
            if (activity == null && service != null) {
                try {
                    service.stopSelf()
                } catch(e: Exception) {
                    FmlyApp.logNonFatal(e)
                }
            }
        }) // for [checkLocationSettings]
        if (!forceExactMode) {
            if (exactMode) {
                // The timer starts even while the settings check is still pending.
                deactivateExactModeJob = mainScope.launch {
                    deactivateExactModeAfter(exactModeSecondsLast)
                }
            }
        }
    }

    private fun clearDeactivateJob() {
        deactivateExactModeJob?.cancel()
        deactivateExactModeJob = null
    }

    /**
     * Neither the deactivation job nor exactCoordinatesMode is reset here, so restarts read the
     * mode from the earlier start.
     */
    fun stopLocationUpdates() {
        log.i("stopLocationUpdates()")
        fusedLocationClient.removeLocationUpdates(callback)
        startedUpdates.set(false)
    }

    fun notifyAboutNewLocation() {
        callback.notifyAboutNewLocation()
    }
}

/**
 * Logger tagged with LocationProvider's class.
 */
internal val locationProviderLog = AppLogger(LocationProvider::class)
