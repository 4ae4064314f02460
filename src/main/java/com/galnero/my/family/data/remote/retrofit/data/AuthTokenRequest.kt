/*
 * Request body sending the device id and Firebase token under the snake_case keys device_id and
 * firebase_token.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class AuthTokenRequest(
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("firebase_token")
    val firebaseToken: String
)
