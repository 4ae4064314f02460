/*
 * Holds the app's settings flags, counters, timestamps and last known location as one immutable
 * value that kotlinx.serialization can encode and decode.
 */
package com.galnero.my.family.data.local.settings

import com.galnero.my.family.domain.model.MapMode
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with missing keys, and the nullable
 * last-location fields start as null. mapMode holds an Int code, by default MapMode.DEFAULT's,
 * rather than a MapMode value.
 */
@Serializable
data class AppSettings(

    val version: Int = 0,
    val firstLocationSent: Boolean = false,
    val locationSharing: Boolean = false,
    val showNotifications: Boolean = true,
    val addMemberByInvite: Boolean = false,
    val openCount: Long = 0L,
    val askedBackgroundLocation: Boolean = false,
    val timeInstall: Long = 0L,
    val firstPayment: Boolean = true,
    val rateDialogShown: Boolean = false,
    val exactCoordinatesSentTimeSeconds: Long = 0L,
    val exactCoordinatesReceivedTimeSeconds: Long = 0L,
    val forceExactCoordinates: Boolean = false,
    val userMeStatusSentTimeSeconds: Long = 0L,
    val debugLocationsEnabled: Boolean = false,
    val mapMode: Int = MapMode.DEFAULT.code,
    val myLastLocationLat: Double? = null,
    val myLastLocationLng: Double? = null,
    val myLastLocationSeconds: Long? = null,
    val myLocationBearing: Float? = null,
    val locationErrorOccurredCount: Long = 0L,
    val askedBatteryOptimization: Boolean = false,
    val appInForeground: Boolean = false,
)
