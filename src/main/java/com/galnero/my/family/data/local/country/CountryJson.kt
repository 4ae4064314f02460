/*
 * Gson target for one asset entry; dial_code maps to phoneCode, and either location field may be
 * absent.
 */
package com.galnero.my.family.data.local.country

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class CountryJson(
    val name: String = "",
    val flag: String = "",
    @SerializedName("dial_code")
    val phoneCode: String = "",
    val code: String = "",
    val location: LatLng? = null,
    val locations: List<LatLng>? = null,
)
