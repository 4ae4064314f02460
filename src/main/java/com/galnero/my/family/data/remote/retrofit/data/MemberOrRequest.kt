/*
 * Lets family members, the signed-in MyUser and pending member requests share one type keyed by
 * id. Avatar icon, name, last location and list key are read by branching on the concrete type.
 * MyUser keeps name and avatar in a nested user, so its branches read from there. Any other
 * implementer goes to throwUnknownType, except in copyCustom.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.MyUser
import com.galnero.my.family.util.throwUnknownType
import com.galnero.my.family.util.toLatLngUi

interface MemberOrRequest {
    val id: Int
}

val MemberOrRequest.avatarIconId: Int
    get() = when(this) {
        is FamilyMember -> avatarIconId
        is MyUser -> user.avatarIconId
        is MemberRequest -> avatarIconId
        else -> throwUnknownType()
    }

val MemberOrRequest.name: String?
    get() = when(this) {
        is FamilyMember -> name
        is MyUser -> user.name
        is MemberRequest -> name
        else -> throwUnknownType()
    }

val MemberOrRequest.isRequest: Boolean
    get() = this is MemberRequest

val MemberOrRequest.lastLocation: LatLngUi?
    get() = when(this) {
            is FamilyMember -> memberUser.lastLocation?.toLatLngUi()
            is MyUser -> lastLocation
            is MemberRequest -> null
            else -> throwUnknownType()
        }

/**
 * The type prefix keeps keys apart when a request and a member share an id: a FamilyMember with id
 * 7 gives " member_7".
 */
val MemberOrRequest.key: String
    get() = " ${keyType}_$id"

private val MemberOrRequest.keyType: String
    get() = when(this) {
        is MemberRequest -> "request"
        is FamilyMember -> "member"
        is MyUser -> "me"
        else -> throwUnknownType()
    }

/**
 * Returns a copy with the new name and the icon's id; any other implementer comes back unchanged.
 */
fun MemberOrRequest.copyCustom(name: String, icon: AvatarIcon): MemberOrRequest {
    return when (this) {
        is MyUser -> copy(user = user.copy(name = name, avatarIconId = icon.id))
        is MemberRequest -> copy(name = name, avatarIconId = icon.id)
        is FamilyMember -> copy(name = name, avatarIconId = icon.id)
        else -> this
    }
}
