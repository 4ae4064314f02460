/*
 * Request body for creating a place, filling the PlaceBaseFields properties and serializing
 * locationName under the JSON key location_name.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.util.type
import com.google.gson.annotations.SerializedName

data class AddPlaceRequest(
    override val name: String,
    override val icon: Int,
    override val type: String,
    @SerializedName("location_name") override val locationName: String?,
    override val lat: Double,
    override val lng: Double
) : PlaceBaseFields {

    /**
     * Builds the request from UI objects: icon id and type come from the PlaceIcon, and location
     * name and latitude/longitude come from the LatLngUi and its data coordinates.
     */
    constructor(name: String, placeIcon: PlaceIcon, location: LatLngUi) : this(
        name = name,
        icon = placeIcon.id,
        type = placeIcon.type,
        locationName = location.locationName,
        lat = location.data.latitude,
        lng = location.data.longitude,
    )

}
