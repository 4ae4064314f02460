package com.galnero.my.family.data.repository

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.domain.model.MemberStatistics

/**
 * Captures the member or request and time range so the statistics call can run later.
 */
private class LoadMemberStatistics(
    private val repository: UsersRepository,
    private val item: MemberOrRequest,
    private val start: Long,
    private val end: Long
) {
    suspend operator fun invoke(): MemberStatistics = repository.aggregatedStatistics(item, start, end)
}
