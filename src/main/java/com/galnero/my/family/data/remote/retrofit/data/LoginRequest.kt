/*
 * Login body of email, password and device id; Gson writes deviceId under the JSON key device_id.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_id")
    val deviceId: String,
)
