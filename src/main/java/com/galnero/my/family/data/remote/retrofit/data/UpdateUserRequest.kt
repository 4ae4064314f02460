/*
 * Request body for a user update with snake_case JSON keys, where only the battery percentage may
 * be null.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest(
    val name: String,
    @SerializedName("avatar_icon_id") val avatarIconId: Int,
    @SerializedName("firebase_token") val firebaseToken: String,
    @SerializedName("sound_mode") val soundMode: String,
    @SerializedName("battery_percentage") val batteryPercent: Int?
)
