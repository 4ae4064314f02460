/*
 * A pending member request parsed by Gson and used as both MemberOrRequest and UserBaseFields; the
 * JSON keys avatar_icon_id and created_at map to avatarIconId and createdAt.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class MemberRequest(
    override val id: Int,
    val user: Int,
    val code: String,
    override val name: String?,
    override val phone: String?,
    @SerializedName("avatar_icon_id")
    override val avatarIconId: Int,
    @SerializedName("created_at")
    val createdAt: String,
) : MemberOrRequest, UserBaseFields
