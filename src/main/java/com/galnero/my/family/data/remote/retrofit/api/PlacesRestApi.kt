/*
 * Retrofit description of the place endpoints: the caller's paged place list, adding a place from
 * a JSON body and deleting a place by id, each returning sandwich's ApiResponse from a suspend
 * call.
 */
package com.galnero.my.family.data.remote.retrofit.api

import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceResponse
import com.galnero.my.family.data.remote.retrofit.data.MyPlacesResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PlacesRestApi {
    /**
     * limit defaults to 100 and a null page is left out of the query.
     */
    @GET("/api/places/my")
    suspend fun getMyPlaces(
        @Query(RestApiConstants.QUERY_LIMIT) limit: Int = RestApiConstants.QUERY_LIMIT_DEFAULT,
        @Query(RestApiConstants.QUERY_PAGE) page: Int? = null,
    ): ApiResponse<MyPlacesResponse>

    /**
     * placeId fills {place_id}, e.g. 3 gives /api/places/3.
     */
    @DELETE(DELETE_PLACE)
    suspend fun deletePlace(
        @Path(PLACE_BY_ID_PARAM_ID) placeId: Int,
    ): ApiResponse<AddPlaceResponse>

    @POST("/api/places/add")
    suspend fun addPlace(@Body request: AddPlaceRequest): ApiResponse<AddPlaceResponse>

    private companion object {
        const val PLACE_BY_ID_PARAM_ID = "place_id"
        const val DELETE_PLACE = "/api/places/{$PLACE_BY_ID_PARAM_ID}"
    }
}
