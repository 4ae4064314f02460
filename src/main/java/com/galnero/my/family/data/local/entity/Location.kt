package com.galnero.my.family.data.local.entity

import com.google.gson.annotations.SerializedName

/**
 * Server-side location; created_at is JSON date text parsed on demand.
 */
data class Location(
    val id: Long,
    val lat: Double,
    val lng: Double,
    @SerializedName("location_name") val locationName: String?,
    @SerializedName("created_at") val createdAt: String
)
