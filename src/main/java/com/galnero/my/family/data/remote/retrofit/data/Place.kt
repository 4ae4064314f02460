/*
 * A place record: a numeric id and a user string, plus the fields from PlaceBaseFields. Gson reads
 * the JSON key location_name into locationName, which may be null.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class Place(
    val id: Int,
    val user: String,
    override val name: String,
    override val icon: Int,
    override val type: String,
    @SerializedName(PlaceBaseFields.JSON_LOCATION_NAME) override val  locationName: String?,
    override val lat: Double,
    override val lng: Double
) : PlaceBaseFields
