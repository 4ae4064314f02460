/*
 * Pairs a member or request with its optional hourly statistics, and offers helpers to format the
 * time spent together and to detect failed statistic loads.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.remote.retrofit.data.AggregatedHourStatistic
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.util.formatDuration

data class MemberStatistics(
    val member: MemberOrRequest,
    val statistics: AggregatedHourStatistic?
) {
    /**
     * Null when statistics are absent or togetherSum is zero or negative, so only positive sums
     * are formatted.
     */
    fun getDuration() = statistics?.togetherSum?.takeIf { it > 0 }?.let { formatDuration(it) }

    fun isRequest() = member is MemberRequest
}

fun List<MemberStatistics>.isLoadStatisticsError(): Boolean {
    // A request is expected to have no statistics, so only a non-request entry without them counts
    // as an error.
    return this.any { !it.isRequest() && it.statistics == null }
}

fun emptyMemberStatistics(member: MemberOrRequest) = MemberStatistics(member, null)

fun AggregatedHourStatistic.toMemberStatistics(member: MemberOrRequest) = MemberStatistics(member, this)
