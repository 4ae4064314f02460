/*
 * Carries a list of family members in data, together with paging counts, optional links and a
 * success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class MembersResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: List<FamilyMember>,
    override val success: Boolean
) : BaseListResponse<FamilyMember>
