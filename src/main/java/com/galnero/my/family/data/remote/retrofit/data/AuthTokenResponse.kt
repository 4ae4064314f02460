/*
 * Response holding an access token plus the server's is_new flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class AuthTokenResponse(val accessToken: String, @SerializedName("is_new") val isNew: Boolean)
