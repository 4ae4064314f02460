/*
 * Turns Android Location fixes into map types and reads optional bearing, speed and accuracy, each
 * guarded by its has-check. It also maps bearings into the range 0 to 360.
 */
package com.galnero.my.family.util

import android.location.Location
import com.galnero.my.family.data.local.country.LatLngUi
import com.google.android.gms.maps.model.LatLng
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId


inline fun Location.toLatLng() = LatLng(latitude, longitude)

/**
 * A non-null newTime or newBearing replaces the value from the fix; null falls back to the fix's
 * own time and bearing.
 */
fun Location.toLatLngUi(newTime: Long?, newBearing: Float?) = LatLngUi(
    data = LatLng(latitude, longitude),
    createdAt = newTime?.toLocalDateTime ?: localDateTime,
    bearing = newBearing ?: validBearing
)

inline val Location.validBearing
    get() = if (hasBearing()) bearing else null

inline val Location.validBearingAccuracy
    get() = if (hasBearingAccuracy()) bearingAccuracyDegrees else null

// m/s to km/h
inline val Location.kmPerHourSpeed
    get() = if (hasSpeed()) speed * 3.6 else 0.0

/**
 * Converts m/s to km/h, so 2 m/s gives 7.2; a missing value gives 0.0, not null.
 */
inline val Location.kmPerHourSpeedAccuracy
    get() = if (hasSpeedAccuracy()) speedAccuracyMetersPerSecond * 3.6 else 0.0

inline val Location.checkAndGetAccuracy
    get() = if (hasAccuracy()) accuracy else 0F

inline val Location.localDateTime: LocalDateTime
    get() = time.toLocalDateTime

/**
 * Uses the system default zone, so the same millis can give different local times on different
 * devices.
 */
inline val Long.toLocalDateTime: LocalDateTime
    get() {
        return LocalDateTime.ofInstant(
            Instant.ofEpochMilli(this),
            ZoneId.systemDefault()
        )
    }

/**
 * A bearing of 10 gives 10 - 40 = -30, which wraps to 330.
 */
fun Float.adjustMarkerIconBearing(): Float = correctBearing(this - 40)

/**
 * A null camera bearing gives null; bearing 30 with camera bearing 90 gives -60, which wraps to
 * 300.
 */
fun Float.adjustCameraBearing(cameraBearing: Float?): Float? =
    cameraBearing?.let {
        val delta = this - it
        correctBearing(delta)
    }.also {
        log.d("adjustCameraBearing: result = $it, bearing = $this, cameraBearing = $cameraBearing")
    }

/**
 * Adds 360 once, so results stay in 0 to 360 only for inputs from -360 up to below 360.
 */
private fun correctBearing(x: Float) = if (x < 0) x + 360 else x
