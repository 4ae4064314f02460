@file:JvmName("LocationKt")

package com.galnero.my.family.data.local.entity

import com.galnero.my.family.util.parseJSONDateTime
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime

val Location.latLng: LatLng
    get() = LatLng(lat, lng)

/**
 * Parses on every access; throws if createdAt is malformed.
 */
val Location.createdAtTime: LocalDateTime
    get() = createdAt.parseJSONDateTime()
