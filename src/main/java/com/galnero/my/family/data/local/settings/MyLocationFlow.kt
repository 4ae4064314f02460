/*
 * Turns each upstream AppSettings into the user's last stored location, or emits null when either
 * coordinate is missing. Latitude and longitude become a LatLng, the bearing is passed through
 * unchanged, and the stored epoch seconds become the creation time.
 */
package com.galnero.my.family.data.local.settings

import com.galnero.my.family.data.local.country.LatLngUi
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MyLocationFlow(
    private val upstream: Flow<AppSettings>
) : Flow<LatLngUi?> {
    override suspend fun collect(collector: FlowCollector<LatLngUi?>) {
        upstream.collect { value ->
            val lat = value.myLastLocationLat
            val lng = value.myLastLocationLng
            val seconds = value.myLastLocationSeconds
            // A null seconds value leaves createdAt null; otherwise the nanoseconds are zero and
            // SettingsManager.ZONE_OFFSET applies.
            val lastLocationTime = seconds?.let { LocalDateTime.ofEpochSecond(it, 0, SettingsManager.ZONE_OFFSET) }
            val bearing = value.myLocationBearing
            collector.emit(
                if (lat != null && lng != null) LatLngUi(
                    data = LatLng(lat, lng),
                    createdAt = lastLocationTime,
                    bearing = bearing,
                )
                else null,
            )
        }
    }
}
