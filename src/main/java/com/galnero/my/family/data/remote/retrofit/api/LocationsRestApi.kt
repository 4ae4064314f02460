/*
 * Retrofit description of the location endpoints: bulk location upload, day timelines for a member
 * or for the caller, and the notification list with deletion. Every method is a suspend call
 * wrapped in sandwich's ApiResponse, and the list calls take the shared limit and page parameters.
 */
package com.galnero.my.family.data.remote.retrofit.api

import com.galnero.my.family.data.remote.retrofit.data.AddLocationsRequest
import com.galnero.my.family.data.remote.retrofit.data.AddLocationsResponse
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceResponse
import com.galnero.my.family.data.remote.retrofit.data.GetNotificationsResponse
import com.galnero.my.family.data.remote.retrofit.data.GetTimeLinesResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationsRestApi {
    /**
     * The whole batch goes in one Gson-serialized JSON body.
     */
    @POST("/api/locations/bulk_add")
    suspend fun addLocations(@Body request: AddLocationsRequest): ApiResponse<AddLocationsResponse>

    /**
     * memberId is a String here and fills {memberId}; date is sent as given, and Retrofit
     * URL-encodes it as a query value.
     */
    @GET(GET_TIMELINE)
    suspend fun getTimeLines(
        @Path(GET_TIMELINE_PARAM_MEMBER_ID) memberId: String,
        @Query(RestApiConstants.QUERY_DATE) date: String,
        @Query(RestApiConstants.QUERY_LIMIT) limit: Int = RestApiConstants.QUERY_LIMIT_DEFAULT,
        @Query(RestApiConstants.QUERY_PAGE) page: Int? = null,
    ): ApiResponse<GetTimeLinesResponse>

    /**
     * Same query set as getTimeLines but with no member segment in the path.
     */
    @GET(GET_TIMELINE_MY)
    suspend fun getTimeLinesMy(
        @Query(RestApiConstants.QUERY_DATE) date: String,
        @Query(RestApiConstants.QUERY_LIMIT) limit: Int = RestApiConstants.QUERY_LIMIT_DEFAULT,
        @Query(RestApiConstants.QUERY_PAGE) page: Int? = null,
    ): ApiResponse<GetTimeLinesResponse>

    /**
     * limit defaults to 100 and a null page is left out of the query.
     */
    @GET(NOTIFICATIONS)
    suspend fun getNotifications(
        @Query(RestApiConstants.QUERY_LIMIT) limit: Int = RestApiConstants.QUERY_LIMIT_DEFAULT,
        @Query(RestApiConstants.QUERY_PAGE) page: Int? = null,
    ): ApiResponse<GetNotificationsResponse>

    /**
     * The id fills {notification_id} in a path that ends with a slash; the reply is read as
     * AddPlaceResponse.
     */
    @DELETE(DELETE_NOTIFICATION_BY_ID)
    suspend fun deleteNotification(
        @Path(NOTIFICATION_BY_ID_PARAM_ID) id: Int,
    ): ApiResponse<AddPlaceResponse>

    private companion object {
        const val GET_TIMELINE_PARAM_MEMBER_ID = "memberId"
        const val GET_TIMELINE = "/api/locations/timeline/{$GET_TIMELINE_PARAM_MEMBER_ID}"
        const val GET_TIMELINE_MY = "/api/locations/timeline"
        const val NOTIFICATIONS = "/api/notifications/notifications/"
        const val NOTIFICATION_BY_ID_PARAM_ID = "notification_id"
        const val DELETE_NOTIFICATION_BY_ID = "/api/notifications/notifications/{$NOTIFICATION_BY_ID_PARAM_ID}/"
    }
}
