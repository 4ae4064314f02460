/*
 * Holds the token string that a login reply returns.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class LoginResponse(
    val token: String,
)
