/*
 * App-side country entry whose location is required, while locations stays optional; dial_code
 * maps to phoneCode.
 */
package com.galnero.my.family.data.local.country

import com.google.gson.annotations.SerializedName

import kotlinx.collections.immutable.ImmutableList

data class Country(
    val name: String = "",
    val flag: String = "",
    @SerializedName("dial_code")
    val phoneCode: String = "",
    val code: String = "",
    val location: LatLngUi,
    val locations: ImmutableList<LatLngUi>? = null,
)
