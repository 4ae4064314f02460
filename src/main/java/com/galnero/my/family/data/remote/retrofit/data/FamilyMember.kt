/*
 * Gson model of one family member entry; the linked account arrives under friend_user, and
 * distance may be absent.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class FamilyMember(
    override val id: Int,
    val user: Int,
    @SerializedName("friend_user")
    val memberUser: FamilyMemberUser,
    override val name: String?,
    override val phone: String?,
    @SerializedName("avatar_icon_id")
    override val avatarIconId: Int,
    @SerializedName("distance")
    val distance: Int?
) : MemberOrRequest, UserBaseFields
