/*
 * Has the same shape as the members list, but data holds places and links may be null.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class MyPlacesResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: List<Place>,
    override val success: Boolean
) : BaseListResponse<Place>
