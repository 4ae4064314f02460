/*
 * Retrofit description of the family member endpoints: members, member requests, exact coordinates
 * and hourly statistics. Each method is a suspend call that returns sandwich's ApiResponse, so
 * HTTP errors and exceptions come back as values instead of being thrown. Paths and parameter
 * names live in the private companion, and the list calls share the paging parameters from
 * RestApiConstants.
 */
package com.galnero.my.family.data.remote.retrofit.api

import com.galnero.my.family.data.remote.retrofit.data.AcceptMemberRequest
import com.galnero.my.family.data.remote.retrofit.data.AggregatedHourStatistic
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberResponse
import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberRequestsResponse
import com.galnero.my.family.data.remote.retrofit.data.MemberResponse
import com.galnero.my.family.data.remote.retrofit.data.MembersResponse
import com.galnero.my.family.data.remote.retrofit.data.UpdateMemberRequest
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FamilyMembersRestApi {
    /**
     * memberId fills the placeholder, e.g. 7 gives /api/users/friends/7, with no trailing slash
     * unlike the update and delete paths.
     */
    @GET(MEMBER_BY_ID)
    suspend fun getMember(@Path(MEMBER_BY_ID_PARAM_ID) memberId: Int): ApiResponse<MemberResponse>

    /**
     * limit defaults to 100; Retrofit leaves out a null query, so a call with no arguments sends
     * only limit=100 and the server picks the page.
     */
    @GET(MEMBERS)
    suspend fun getMembers(
        @Query(RestApiConstants.QUERY_LIMIT) limit: Int = RestApiConstants.QUERY_LIMIT_DEFAULT,
        @Query(RestApiConstants.QUERY_PAGE) page: Int? = null,
    ): ApiResponse<MembersResponse>

    /**
     * PATCH sends only the fields in the Gson-serialized request body; the path is the by-id path
     * with a trailing slash.
     */
    @PATCH(UPDATE_MEMBER)
    suspend fun updateMember(
        @Path(MEMBER_BY_ID_PARAM_ID) memberId: Int,
        @Body request: UpdateMemberRequest,
    ): ApiResponse<FamilyMember>

    /**
     * A POST with no body.
     */
    @POST(ACTIVATE_EXACT_COORDINATES)
    suspend fun activateExactCoordinates(): ApiResponse<MembersResponse>

    /**
     * Uses the same path template as updateMember; only the HTTP method tells the two apart.
     */
    @DELETE(DELETE_MEMBER_BY_ID)
    suspend fun deleteMember(
        @Path(MEMBER_BY_ID_PARAM_ID) memberId: Int,
    ): ApiResponse<MembersResponse>

    /**
     * Same paging defaults as getMembers.
     */
    @GET(MEMBER_REQUESTS)
    suspend fun getMemberRequests(
        @Query(RestApiConstants.QUERY_LIMIT) limit: Int = RestApiConstants.QUERY_LIMIT_DEFAULT,
        @Query(RestApiConstants.QUERY_PAGE) page: Int? = null,
    ): ApiResponse<MemberRequestsResponse>

    @POST(ACCEPT_MEMBER_REQUEST)
    suspend fun acceptMemberRequest(
        @Body request: AcceptMemberRequest,
    ): ApiResponse<MembersResponse>

    @POST(CREATE_MEMBER_REQUEST)
    suspend fun createMemberRequest(
        @Body request: CreateMemberRequest,
    ): ApiResponse<CreateMemberResponse>

    /**
     * memberRequestId fills the delete_request placeholder, which is separate from the member id
     * placeholder.
     */
    @DELETE(DELETE_MEMBER_REQUEST_BY_ID)
    suspend fun deleteMemberRequest(
        @Path(MEMBER_REQUEST_BY_ID_PARAM_ID) memberRequestId: Int,
    ): ApiResponse<MembersResponse>


    /**
     * Both aggregatedStatistic overloads hit one endpoint; this one always sends friend_id,
     * dt_start and dt_end, with the Long values written as plain decimal numbers.
     */
    @GET(AGGREGATED_STATISTIC)
    suspend fun aggregatedStatistic(
        @Query(FRIEND_ID) memberId: Int,
        @Query(DT_START) dateStart: Long,
        @Query(DT_END) dateEnd: Long,
    ): ApiResponse<AggregatedHourStatistic>

    /**
     * This overload sends only is_along, and a null value drops it, so calling it with no
     * arguments requests the endpoint with no query at all.
     */
    @GET(AGGREGATED_STATISTIC)
    suspend fun aggregatedStatistic(
        @Query(IS_ALONG_PARAM) along: Boolean? = null,
    ): ApiResponse<AggregatedHourStatistic>

    private companion object {
        const val MEMBERS = "/api/users/friends/"
        const val MEMBER_BY_ID_PARAM_ID = "member_id"
        const val MEMBER_BY_ID = "/api/users/friends/{$MEMBER_BY_ID_PARAM_ID}"
        const val UPDATE_MEMBER = "/api/users/friends/{$MEMBER_BY_ID_PARAM_ID}/"
        const val ACCEPT_MEMBER_REQUEST = "/api/users/friends/accept_request"
        const val ACTIVATE_EXACT_COORDINATES = "/api/users/friends/activate_exact_coordinates"
        const val DELETE_MEMBER_BY_ID = "/api/users/friends/{$MEMBER_BY_ID_PARAM_ID}/"
        const val MEMBER_REQUESTS = "/api/users/friends/requests"
        const val MEMBER_REQUEST_BY_ID_PARAM_ID = "member_request_id"
        const val DELETE_MEMBER_REQUEST_BY_ID = "/api/users/friends/delete_request/{$MEMBER_REQUEST_BY_ID_PARAM_ID}"
        const val CREATE_MEMBER_REQUEST = "/api/users/friends/create_request"
        const val AGGREGATED_STATISTIC = "/api/statistic/hour/aggregated/"
        const val FRIEND_ID = "friend_id"
        const val IS_ALONG_PARAM = "is_along"
        const val DT_START = "dt_start"
        const val DT_END = "dt_end"
    }
}
