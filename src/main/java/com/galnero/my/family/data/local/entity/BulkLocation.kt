/*
 * A location fix stored in Room and serialised by Gson with created_at as its JSON key. The
 * timestamp is kept as a formatted string rather than a LocalDateTime.
 */
package com.galnero.my.family.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galnero.my.family.util.toJSONStr
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

@Entity("LocationDAO")
data class BulkLocation(
    @PrimaryKey(true) var id: Long = 0,
    val lat: Double,
    val lng: Double,
    @SerializedName("created_at") val createdAt: String,
) {
    /**
     * Uses createdAt when given, otherwise the fix's own time, both in epoch milliseconds. The
     * value is converted to local time in the device's default zone and then formatted by
     * toJSONStr.
     */
    constructor(location: android.location.Location, createdAt: Long?) : this(
        lat = location.latitude,
        lng = location.longitude,
        createdAt = LocalDateTime
            .ofInstant(
                Instant.ofEpochMilli(createdAt ?: location.time),
                ZoneId.systemDefault()
            ).toJSONStr()
    )
}
