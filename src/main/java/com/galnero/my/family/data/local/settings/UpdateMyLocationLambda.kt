/*
 * Settings transform that stores the given location's latitude, longitude, bearing and creation
 * time, keeping every other field.
 */
package com.galnero.my.family.data.local.settings

import com.galnero.my.family.data.local.country.LatLngUi

internal class UpdateMyLocationLambda(private val locationUi: LatLngUi) :
    Function1<AppSettings, AppSettings> {
    /**
     * The time is kept as epoch seconds at SettingsManager.ZONE_OFFSET, and is null when createdAt
     * is null.
     */
    override fun invoke(settings: AppSettings) = settings.copy(
        myLastLocationLat = locationUi.data.latitude,
        myLastLocationLng = locationUi.data.longitude,
        myLastLocationSeconds = locationUi.createdAt?.toEpochSecond(SettingsManager.ZONE_OFFSET),
        myLocationBearing = locationUi.bearing
    )
}
