/*
 * Carries one family member in data, together with paging counts, optional links and a success
 * flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class MemberResponse(
    override val total: Int,
    override val page: Int,
    override val limit: Int,
    override val links: Links?,
    override val data: FamilyMember,
    override val success: Boolean
) : BaseListSingleResponse<FamilyMember>
