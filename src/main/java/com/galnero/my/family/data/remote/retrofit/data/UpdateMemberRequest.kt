/*
 * Request body for updating a member's name, phone and avatar, using the shared avatar JSON key.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class UpdateMemberRequest(
    override val name: String?,
    override val phone: String?,
    @SerializedName(UserBaseFields.JSON_AVATAR_ICON_ID)
    override val avatarIconId: Int
) : UserBaseFields
