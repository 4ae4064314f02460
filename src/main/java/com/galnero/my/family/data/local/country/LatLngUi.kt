/*
 * Pairs a map coordinate with an optional place name, creation time and bearing.
 */
package com.galnero.my.family.data.local.country

import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime

data class LatLngUi(
    val data: LatLng,
    val locationName: String? = null,
    val createdAt: LocalDateTime?,
    val bearing: Float?
)
