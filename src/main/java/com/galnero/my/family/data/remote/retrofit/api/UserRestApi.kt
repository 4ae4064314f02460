/*
 * Retrofit description of the account endpoints: dashboard login, token exchange, reading and
 * updating the current user, account deletion and subscription validation. Each is a suspend call
 * returning sandwich's ApiResponse, and bodies are JSON except for the form-encoded subscription
 * check.
 */
package com.galnero.my.family.data.remote.retrofit.api

import com.galnero.my.family.data.remote.retrofit.data.AuthTokenRequest
import com.galnero.my.family.data.remote.retrofit.data.AuthTokenResponse
import com.galnero.my.family.data.remote.retrofit.data.GetUserResponse
import com.galnero.my.family.data.remote.retrofit.data.LoginRequest
import com.galnero.my.family.data.remote.retrofit.data.LoginResponse
import com.galnero.my.family.data.remote.retrofit.data.SimpleResponse
import com.galnero.my.family.data.remote.retrofit.data.UpdateUserRequest
import com.galnero.my.family.data.remote.retrofit.data.ValidateSubscriptionResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserRestApi {
    /**
     * Login and token paths end with a slash while the user paths do not; the paths are sent as
     * written.
     */
    @POST("/api/dashboard/login/")
    suspend fun login(@Body login: LoginRequest): ApiResponse<LoginResponse>

    @POST("/api/users/get_token/")
    suspend fun getAuthToken(@Body authTokenRequest: AuthTokenRequest): ApiResponse<AuthTokenResponse>

    @GET("/api/users/me")
    suspend fun getUser(): ApiResponse<GetUserResponse>

    /**
     * Same path as getUser; GET reads the user and POST sends an update, and both replies parse as
     * GetUserResponse.
     */
    @POST("/api/users/me")
    suspend fun updateUser(@Body user: UpdateUserRequest): ApiResponse<GetUserResponse>

    @DELETE("/api/users/delete_account")
    suspend fun deleteUser(): ApiResponse<SimpleResponse>

    /**
     * FormUrlEncoded sends the fields as a form body instead of JSON; platform defaults to
     * "android", so callers usually pass only the other three.
     */
    @FormUrlEncoded
    @POST("/api/payments/validate_subscription/")
    suspend fun validateSubscription(
        @Field("token") token: String,
        @Field("subscription_id") subscriptionId: String,
        @Field("package_name") packageName: String,
        @Field("platform") platform: String = "android",
    ): ApiResponse<ValidateSubscriptionResponse>
}
