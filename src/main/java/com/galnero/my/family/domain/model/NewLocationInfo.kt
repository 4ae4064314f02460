/*
 * Carries a fresh Location plus optional overrides; a null updateOldLocationTime makes useNew
 * true, and both overrides pass through toLatLngUi.
 */
package com.galnero.my.family.domain.model

import android.location.Location
import com.galnero.my.family.util.toLatLngUi

data class NewLocationInfo(
    val location: Location,
    val updateOldLocationTime: Long?,
    val updateBearing: Float? = null,
) {
    val useNew: Boolean
        get() = updateOldLocationTime == null
}

fun NewLocationInfo.toLatLngUi() =
    location.toLatLngUi(updateOldLocationTime, updateBearing)
