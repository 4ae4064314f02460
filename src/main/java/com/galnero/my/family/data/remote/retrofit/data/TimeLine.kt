/*
 * Gson-mapped timeline entry from the remote API, with helpers that turn its raw string fields
 * into display text. The start time comes from prev_created_at or created_at, and the end time
 * adds the duration seconds to it. Distance is rounded to one decimal place, and the type string
 * maps to TimeLineType. Missing data yields empty strings, with non-fatal logging for an unnamed
 * stand.
 */
package com.galnero.my.family.data.remote.retrofit.data

import android.util.Log
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.entity.Location
import com.galnero.my.family.util.formatDurationCustom
import com.galnero.my.family.util.parseJSONTime
import com.galnero.my.family.util.toTimeFullStr
import com.google.gson.annotations.SerializedName
import java.time.LocalTime
import kotlin.math.roundToInt

private const val TAG = "TimeLine"

data class TimeLine(
    val id: Int,
    val user: Int,
    val type: String,
    val distance: String?,
    val duration: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,

    val locations: List<Location>,
    val place: Place?,

    @SerializedName("prev_created_at")
    val prevCreatedAt: String?
) {

    private fun getCreatedAtTime(): LocalTime? {
        // Prefer prev_created_at, falling back to created_at when it is missing or unparsable
        return prevCreatedAt?.let { it.parseJSONTime() }
            ?: createdAt?.let { it.parseJSONTime() }
    }

    /**
     * Builds "start - end (duration)", where end is start plus the duration seconds; e.g. start
     * 10:00 with duration "5400" gives an end of 11:30. Without a duration, only the start time
     * remains.
     */
    fun getTimeDesc(): String {
        val seconds = duration?.toLong()
        val createdAtTime = getCreatedAtTime()
        val updatedAtTime: LocalTime? =
            if (seconds != null && createdAtTime != null) createdAtTime.plusSeconds(seconds) else null

        val durationMinStr = seconds?.let { formatDurationCustom(it) }
        val stringBuilder =
            if (createdAtTime != null) StringBuilder(createdAtTime.toTimeFullStr()) else null

        if (updatedAtTime != null && stringBuilder != null) {
            stringBuilder.append(" - ${updatedAtTime.toTimeFullStr()}")
        }

        if (durationMinStr != null && stringBuilder != null) {
            stringBuilder.append(" (${durationMinStr})")
        }

        // When no start time is known, stringBuilder is null and this returns an empty string.
        return stringBuilder?.toString() ?: ""
    }

    fun getDistanceKmString(): String {
        val distanceKmString = distance?.let {
            // Divides by 100, rounds, then divides by 10 to keep one decimal: "1234" becomes
            // 12.34, rounds to 12, and returns "1.2".
            val distanceInKm = (it.toDouble() / 100).roundToInt().toDouble() / 10
            distanceInKm.toString()
        }
        return distanceKmString ?: ""
    }

    fun getTimeLineType(): TimeLineType {
        return TimeLineType.findByCode(type)
    }

    /**
     * Returns an empty string and logs a non-fatal error when locations is empty or the first one
     * has no name.
     */
    fun getStandLocationName(): String {
        val standName = locations.firstOrNull()?.locationName
        if (standName == null) {
            FmlyApp.logNonFatal(IllegalArgumentException("standLocationName: null"))
            return ""
        }
        return standName
    }

    fun getImageUrlFull(): String? {
        val imageUrlFull = imageUrl?.let { "https://tracker.example$imageUrl" }
        Log.i(TAG, "imageUrlFull = $imageUrlFull")

        return imageUrlFull
    }
}
