/*
 * Declares the fields that every place type shares. Also holds string constants for the place
 * types and the JSON key for the location name.
 */
package com.galnero.my.family.data.remote.retrofit.data

interface PlaceBaseFields {
    val name: String
    val icon: Int
    val type: String
    val locationName: String?
    val lat: Double
    val lng: Double

    companion object {
        const val TYPE_HOME = "home"
        const val TYPE_SCHOOL = "school"
        const val TYPE_OFFICE = "office"
        const val TYPE_OTHER = "other"

        const val JSON_LOCATION_NAME = "location_name"
    }
}
