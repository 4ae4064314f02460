/*
 * Request body pairing a code with a member's name and avatar icon id, which the secondary
 * constructor copies from a SimpleUser.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.domain.model.SimpleUser
import com.google.gson.annotations.SerializedName

data class AcceptMemberRequest(val code: String, val name: String?, @SerializedName("avatar_icon_id") val avatarIconId: Int) {
    constructor(code: String, user: SimpleUser) : this(code = code, name = user.name, avatarIconId = user.icon.id)
}
