/*
 * Holds one page of notifications, with total, page, limit, paging links and a success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class GetNotificationsResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: List<FmlyNotification>,
    override val success: Boolean,
) : BaseListResponse<FmlyNotification>
