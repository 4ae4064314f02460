/*
 * Fetches one item's aggregated statistics over a fixed time range when invoked. Only a
 * FamilyMember triggers the REST call. For any other item, or when the call fails,
 * MemberStatistics is built with null statistics rather than with emptyMemberStatistics.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.domain.model.MemberStatistics

internal class FetchMemberStatistics(
    private val item: MemberOrRequest,
    private val repository: UsersRepository,
    private val dateStart: Long,
    private val dateEnd: Long
) {
    suspend operator fun invoke(): MemberStatistics {
        // Only family members have statistics; requests get none
        val response = if (item is FamilyMember) {
            repository.membersRestApi
                .aggregatedStatistic(item.id, dateStart, dateEnd)
        } else {
            null
        }
        // getOrNullAndLogFailure logs a failed response before turning it into null.
        return MemberStatistics(
            item,
            response?.getOrNullAndLogFailure()
        )
    }
}
