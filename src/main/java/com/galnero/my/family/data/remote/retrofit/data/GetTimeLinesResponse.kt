/*
 * Holds one page of timeline entries, with total, page, limit, paging links and a success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class GetTimeLinesResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: List<TimeLine>,
    override val success: Boolean
) : BaseListResponse<TimeLine>
