/*
 * Once location settings are satisfied, this starts fused location updates on the provider's
 * callback and main looper, then marks updates as started.
 */
package com.galnero.my.family.data.local.location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsResponse
import kotlinx.coroutines.launch

internal class OnLocationSettingsSatisfied(
    private val provider: LocationProvider,
    private val locationRequest: LocationRequest,
) : (LocationSettingsResponse) -> Unit {
    override fun invoke(response: LocationSettingsResponse) {
        with(receiver = provider) {
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                callback,
                appCtx.mainLooper
            )

            // The flag is set synchronously, before the emission below runs in the launched
            // coroutine.
            startedUpdates.set(true)

            mainScope.launch {
                locationUpdatesStartedFlow.emit(value = true)
            }
        }
    }
}
