/*
 * Maps the server's timeline type codes to enum values with their trip icons, and falls back to
 * WALK for unrecognised codes.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R

enum class TimeLineType(val code: String, val iconId: Int) {
    STAND("stand", R.drawable.icon_trip_stand),
    WALK("walk", R.drawable.icon_trip_walk),
    RIDE("ride", R.drawable.icon_trip_ride);

    companion object {
        /**
         * Exact-match search over entries; an unknown code is logged as non-fatal instead of
         * thrown, so a value is always returned.
         */
        fun findByCode(code: String): TimeLineType {
            var type = TimeLineType.entries.firstOrNull { it.code == code }
            if (type == null) {
                type = WALK
                val error = IllegalArgumentException("Unknown type: $code")
                FmlyApp.logNonFatal(error)
            }
            return type
        }
    }
}
