package com.galnero.my.family.data.local.settings

import com.galnero.my.family.data.local.country.LatLngUi

private class UpdateMyLocationLambda(private val locationUi: LatLngUi) :
    Function1<AppSettings, AppSettings> {
    override fun invoke(it: AppSettings) = it.copy(
        latitude = locationUi.data.latitude,
        longitude = locationUi.data.longitude,
        createdAt = locationUi.createdAt?.toEpochSecond(SettingsManager.ZONE_OFFSET),
        bearing = locationUi.bearing
    )
}
