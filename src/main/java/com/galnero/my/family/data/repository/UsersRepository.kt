/*
 * Wraps the family-members REST API and the local user table in suspend calls that all switch to
 * the injected IO dispatcher. Most remote calls pass through getOrNullAndLogFailure or logFailure,
 * so a failure becomes null, false or a fallback list instead of an exception. Members and
 * requests can be fetched together in parallel. Statistics are fetched per item in parallel over
 * whole-day ranges built from the current calendar date. Exact-coordinate activation is gated by a
 * send time kept in SettingsManager.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.di.modules.IoDispatcher
import com.galnero.my.family.data.local.dao.UserDao
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.remote.retrofit.api.FamilyMembersRestApi
import com.galnero.my.family.data.remote.retrofit.data.AcceptMemberRequest
import com.galnero.my.family.data.remote.retrofit.data.AggregatedHourStatistic
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.data.remote.retrofit.data.MembersResponse
import com.galnero.my.family.data.remote.retrofit.data.UpdateMemberRequest
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.data.remote.retrofit.util.logFailure
import com.galnero.my.family.domain.model.ErrorEmptyList
import com.galnero.my.family.domain.model.MemberStatistics
import com.galnero.my.family.domain.model.emptyMemberStatistics
import com.galnero.my.family.domain.model.toMemberStatistics
import com.galnero.my.family.domain.model.MembersAndRequestsResult
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.domain.model.StatisticsRange
import com.skydoves.sandwich.ApiResponse
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext



/**
 * The REST API and the settings manager are internal so that the invokable helper classes in this
 * package, such as FetchMembersThenActivate, can call them directly.
 */
class UsersRepository @Inject constructor(
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
    internal val membersRestApi: FamilyMembersRestApi,
    private val userDao: UserDao,
    internal val settingsManager: SettingsManager,
) {
    /**
     * When asked, and when the saved send time has passed, this first fires the exact-coordinates
     * activation and discards its response. It then fetches the members, and a failed fetch yields
     * ErrorEmptyList rather than null.
     */
    internal suspend fun getMembers(checkExactCoordinates: Boolean = false): List<FamilyMember> {
        return withContext(ioDispatcher) {
            if (checkExactCoordinates && settingsManager.exactCoordinatesSentTimePassed()) {
                activateExactCoordinates()
            }

            membersRestApi.getMembers()
                .getOrNullAndLogFailure()
                ?.data
                ?: ErrorEmptyList
        }
    }

    /**
     * The raw response is returned so callers can inspect it. The new send time is saved after the
     * call returns, whether the call succeeded or failed.
     */
    internal suspend fun activateExactCoordinates(): ApiResponse<MembersResponse> {
        return withContext(ioDispatcher) {
            membersRestApi.activateExactCoordinates()
                .also {
                    settingsManager.saveNewExactCoordinatesSentTime()
                }
        }
    }

    /**
     * Null when the call fails or when the response carries no data.
     */
    suspend fun getMember(memberId: Int): FamilyMember? {
        return withContext(ioDispatcher) {
            membersRestApi
                .getMember(memberId)
                .getOrNullAndLogFailure()
                ?.data
        }
    }

    /**
     * Null both for a failed call and for a response whose success flag is false.
     */
    suspend fun createRequest(request: CreateMemberRequest): MemberRequest? =
        withContext(ioDispatcher) {
            membersRestApi
                .createMemberRequest(request)
                .getOrNullAndLogFailure()
                ?.takeIf { it.success }
                ?.data
        }

    /**
     * There are three outcomes: the server's success flag on a successful response, false for an
     * error response, and null when the call ended in an exception. This lets callers tell a
     * server error apart from a call that never completed.
     */
    suspend fun acceptRequest(code: String, user: SimpleUser): Boolean? {
        return withContext(ioDispatcher) {
            val response: ApiResponse<MembersResponse> = membersRestApi
                .acceptMemberRequest(
                    AcceptMemberRequest(
                        code = code,
                        user = user
                    )
                )

            when (val result = response.logFailure()) {
                is ApiResponse.Success -> result.data.success

                is ApiResponse.Failure.Error -> false

                is ApiResponse.Failure.Exception -> null
            }
        }
    }

    suspend fun loadUsers(): List<User> {
        return withContext(ioDispatcher) {
            userDao.getAll()
        }
    }

    /**
     * A failed call falls back to ErrorEmptyList, so callers always receive a list.
     */
    suspend fun loadRequests(): List<MemberRequest> {
        return withContext(ioDispatcher) {
            membersRestApi.getMemberRequests()
                .getOrNullAndLogFailure()
                ?.let { response -> response.data }
                ?: ErrorEmptyList
        }
    }

    suspend fun loadMembersAndRequests(
        cachedRequests: ImmutableList<MemberRequest>? = null,
        checkExactCoordinates: Boolean = false,
    ): MembersAndRequestsResult {
        return withContext(ioDispatcher) {
            // Members and requests load concurrently as children of this scope, so the total wait
            // is roughly the longer of the two calls.
            val asyncMembers = async { getMembers(checkExactCoordinates) }
            // Cached requests are reused; otherwise they are loaded from the server
            val asyncRequests = async {
                // Both a null cache and an empty cache trigger a fresh load, so an empty cached
                // list is never returned as is.
                if (cachedRequests.isNullOrEmpty()) {
                    loadRequests()
                } else {
                    cachedRequests
                }
            }

            val members = asyncMembers.await()
            val requests = asyncRequests.await()

            MembersAndRequestsResult(
                membersList = members,
                requestsList = requests,
            )
        }
    }

    /**
     * The day range is computed once, and then each item's statistics are fetched concurrently.
     * awaitAll keeps the results in input order, and an empty list gives an empty result without
     * any requests.
     */
    suspend fun aggregatedStatistics(
        list: List<MemberOrRequest>,
        range: StatisticsRange,
    ): List<MemberStatistics> {
        return withContext(ioDispatcher) {
            val (start, end) = getDateStartAndEnd(range)

            val result = list.map { item ->
                async {
                    aggregatedStatistics(item, start, end)
                }
            }.awaitAll()

            log.d("hourStatistic:  result = $result")

            result
        }
    }

    /**
     * Each range covers whole days ending at the next midnight. TODAY starts at today's midnight,
     * THREE_DAYS two midnights back and WEEK six, so end minus start is 86400, 259200 or 604800
     * seconds.
     */
    private fun getDateStartAndEnd(range: StatisticsRange): Pair<Long, Long> {
        val now: LocalDateTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT)

        val nowPlusDay = now.plusDays(1)
        val (startDate, endDate) = when (range) {
            StatisticsRange.TODAY -> now to nowPlusDay

            StatisticsRange.THREE_DAYS -> now.minusDays(2) to nowPlusDay

            StatisticsRange.WEEK -> now.minusDays(6) to nowPlusDay
        }

        log.d("getDateStartAndEnd: range = range, start = ${startDate}, end = ${endDate}")
        // The local midnight is converted as if it were UTC. Whenever the device zone is not UTC,
        // the epoch values therefore mark UTC midnights rather than the device's own midnight.
        val start = startDate.toEpochSecond()
        val end = endDate.toEpochSecond()
        return start to end
    }

    private fun LocalDateTime.toEpochSecond() = this.toEpochSecond(ZoneOffset.UTC)

    /**
     * Only family members are queried. A request, any other item, or a failed fetch all fall back
     * to emptyMemberStatistics, so each input item yields exactly one non-null result.
     */
    internal suspend fun aggregatedStatistics(
        item: MemberOrRequest,
        dateStart: Long,
        dateEnd: Long,
    ): MemberStatistics {
        return withContext(ioDispatcher) {
            when (item) {
                is FamilyMember -> {
                    membersRestApi
                        .aggregatedStatistic(
                            memberId = item.id,
                            dateStart = dateStart,
                            dateEnd = dateEnd,
                        )
                        .getOrNullAndLogFailure()
                        ?.toMemberStatistics(item)
                }

                is MemberRequest -> {
                    null
                }

                else -> null
            } ?: emptyMemberStatistics(item)
        }
    }

    /**
     * Asks for the caller's own statistics by setting the along flag and leaving the other
     * parameters at their defaults. Returns null on failure.
     */
    suspend fun getSelfStatistics(): AggregatedHourStatistic? {
        return withContext(ioDispatcher) {
            membersRestApi
                .aggregatedStatistic(
                    along = true,
                )
                .getOrNullAndLogFailure()
        }
    }

    /**
     * Sends only the name, phone and avatar icon id of the given member. Returns null when the
     * call fails.
     */
    suspend fun updateMember(member: FamilyMember): FamilyMember? {
        return withContext(ioDispatcher) {
            (membersRestApi.updateMember(
                memberId = member.id,
                request = UpdateMemberRequest(
                    name = member.name,
                    phone = member.phone,
                    avatarIconId = member.avatarIconId,
                )
            )
                .getOrNullAndLogFailure())
        }
    }

    /**
     * Returns the response only when its success flag is true, and null otherwise.
     */
    suspend fun deleteMember(memberId: Int): MembersResponse? {
        return withContext(ioDispatcher) {
            membersRestApi
                .deleteMember(memberId)
                .getOrNullAndLogFailure()
                ?.takeIf { it.success }
        }
    }

    /**
     * True only for a Success response. Unlike deleteMember, this does not check a success flag in
     * the body.
     */
    suspend fun deleteMemberRequest(memberRequestId: Int): Boolean {
        return withContext(ioDispatcher) {
            membersRestApi
                .deleteMemberRequest(memberRequestId)
                .logFailure() is ApiResponse.Success
        }
    }
}
