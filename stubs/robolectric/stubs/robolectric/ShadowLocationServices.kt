// Stand-in for Google Play services' location (a module of Google Play services, which Robolectric does not
// have, so its clients answer API_UNAVAILABLE): the settings check succeeds while the device's location is on
// (and asks for it to be turned on otherwise, as Play services does); the fused provider hands the device's
// fixes, from Robolectric's LocationManager (gps and network for high accuracy, network otherwise), to the
// app's LocationCallback as LocationResults; activity-transition requests are taken (the transitions reach
// the app as the system's broadcast to its PendingIntent). Only the members the app calls; everything else in
// play-services-location is the served library.
package stubs.robolectric

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationListener
import android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY
import android.location.LocationRequest.QUALITY_HIGH_ACCURACY
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getSettingsClient(context: Context): SettingsClient {
            val locationManager = context.getSystemService(LocationManager::class.java)
            return client(SettingsClient::class.java) { name, _ ->
                check(name == "checkLocationSettings") { name }
                if (locationManager.isLocationEnabled) {
                    val states = LocationSettingsStates(
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER),
                        false, true, true, false,
                    )
                    Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, states)))
                } else {
                    // The resolution is the system's location settings, where the user turns location on.
                    val settings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    val resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE)
                    Tasks.forException(ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, resolution)))
                }
            }
        }

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val locationManager = context.getSystemService(LocationManager::class.java)
            val listeners = HashMap<LocationCallback, LocationListener>()
            return client(FusedLocationProviderClient::class.java) { name, args ->
                when (name) {
                    "requestLocationUpdates" -> {
                        val request = args[0] as LocationRequest
                        val callback = args[1] as LocationCallback
                        val handler = Handler(args[2] as Looper)
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        listeners.put(callback, listener)?.let { locationManager.removeUpdates(it) }
                        val highAccuracy = request.priority == Priority.PRIORITY_HIGH_ACCURACY
                        val updates = android.location.LocationRequest.Builder(request.intervalMillis)
                            .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis)
                            .setQuality(if (highAccuracy) QUALITY_HIGH_ACCURACY else QUALITY_BALANCED_POWER_ACCURACY)
                            .build()
                        val providers = if (highAccuracy) {
                            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                        } else {
                            listOf(LocationManager.NETWORK_PROVIDER)
                        }
                        providers.forEach { locationManager.requestLocationUpdates(it, updates, Executor(handler::post), listener) }
                    }
                    "removeLocationUpdates" -> listeners.remove(args[0])?.let { locationManager.removeUpdates(it) }
                    else -> throw UnsupportedOperationException(name)
                }
                Tasks.forResult<Void>(null)
            }
        }
    }
}

@Implements(ActivityRecognition::class)
class ShadowActivityRecognition {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(context: Context): ActivityRecognitionClient =
            client(ActivityRecognitionClient::class.java) { name, _ ->
                check(name == "requestActivityTransitionUpdates") { name }
                Tasks.forResult<Void>(null)
            }
    }
}

/** A client of the interface [type] whose members [answer] gives, by the member's name and arguments. */
private fun <T> client(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T = proxy(type) { method, args -> answer(method.name, args) }
