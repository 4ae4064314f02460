/*
 * Maps stored integer codes to map display modes, and each mode to a Google Maps Compose MapType,
 * with AUTO shown as HYBRID.
 */
package com.galnero.my.family.domain.model

import com.google.maps.android.compose.MapType

@Suppress("unused")
enum class MapMode(val code: Int) {
    STREET(1),
    AUTO(2),
    SATELLITE(3);

    companion object {

        val DEFAULT = STREET

        /**
         * Returns null for any code other than 1, 2 or 3.
         */
        fun getByCode(code: Int): MapMode? {
            return MapMode.entries.find { it.code == code }
        }
    }
}

fun MapMode.getGoogleMapType(): MapType {
    return when (this) {
        MapMode.STREET -> {
            MapType.NORMAL
        }

        MapMode.AUTO -> {
            MapType.HYBRID
        }

        MapMode.SATELLITE -> MapType.SATELLITE
    }
}
