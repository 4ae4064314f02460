/*
 * A single coordinate with an optional timestamp serialized as created_at.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class AddLocation(val lat: Double, val lng: Double, @SerializedName("created_at") val createdAt: String?)
