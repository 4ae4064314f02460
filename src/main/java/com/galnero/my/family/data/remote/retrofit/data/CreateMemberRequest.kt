/*
 * Request body for creating a member, built from a domain user and an optional phone. Gson writes
 * avatarIconId under the avatar_icon_id key.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.google.gson.annotations.SerializedName

data class CreateMemberRequest(
    val id: Int? = null,
    override val name: String?,
    override val phone: String?,
    @SerializedName("avatar_icon_id") override val avatarIconId: Int
) : UserBaseFields {

    /**
     * This constructor always leaves id null, and phone stays null when no number is given.
     */
    constructor(user: SimpleUser, phone: PhoneNumberInfo? = null) : this(
        id = null,
        name = user.name,
        phone = phone?.fullNumber,
        avatarIconId = user.icon.id
    )

}
