/*
 * Server reply to member creation: a success flag plus the created MemberRequest.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class CreateMemberResponse(
    override val data: MemberRequest,
    override val success: Boolean,
) : BaseResponse<MemberRequest>
