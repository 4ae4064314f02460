/*
 * Converts map points and stored locations into LatLngUi and builds marker keys from coordinates.
 */
package com.galnero.my.family.util

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.Location
import com.galnero.my.family.data.local.entity.createdAtTime
import com.galnero.my.family.data.local.entity.latLng
import com.google.android.gms.maps.model.LatLng


/**
 * Has no time and no bearing.
 */
inline fun LatLng.toLatLngUi() = LatLngUi(this, createdAt = null, bearing = null)

inline fun Location.toLatLngUi(): LatLngUi {
    // Bearing is always null here.
    return LatLngUi(latLng, locationName, createdAtTime, null)
}

/**
 * Joins latitude and longitude with an underscore, so 1.5 and 2.0 give "1.5_2.0"; equal
 * coordinates share a key.
 */
fun LatLng.getMarkerKey() = "${latitude}_${longitude}".also { markerKey ->
    log.d("markerKey = $markerKey")
}

/**
 * Uses the same key as the wrapped LatLng.
 */
fun LatLngUi.getMarkerKey() = data.getMarkerKey().also { markerKey ->
    log.d("markerKey = $markerKey")
}
