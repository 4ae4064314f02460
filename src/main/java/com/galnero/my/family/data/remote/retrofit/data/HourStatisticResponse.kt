/*
 * Carries one page of HourStatistic items plus paging fields, optional links and a success flag,
 * as a BaseListResponse.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class HourStatisticResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: List<HourStatistic>,
    override val success: Boolean,
) : BaseListResponse<HourStatistic>
