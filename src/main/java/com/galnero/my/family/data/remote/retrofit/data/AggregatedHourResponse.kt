/*
 * Paged response of AggregatedHourStatistic items, with its next and previous page helpers
 * inherited from BaseListResponse.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class AggregatedHourResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: List<AggregatedHourStatistic>,
    override val success: Boolean
) : BaseListResponse<AggregatedHourStatistic>
