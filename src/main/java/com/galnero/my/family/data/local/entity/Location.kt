/*
 * Location record read through Gson. Its extensions turn the coordinates into a map LatLng and
 * parse the created_at string into a LocalDateTime.
 */
package com.galnero.my.family.data.local.entity

import com.galnero.my.family.util.parseJSONDateTime
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class Location(
    val id: Long,
    val lat: Double,
    val lng: Double,
    @SerializedName("location_name") val locationName: String?,
    @SerializedName("created_at") val createdAt: String
)

val Location.latLng: LatLng
    get() = LatLng(lat, lng)

/**
 * Parses the string again on every access, so the result is not cached.
 */
val Location.createdAtTime: LocalDateTime
    get() = createdAt.parseJSONDateTime()
