/*
 * Maps a member or a member request to string resource ids for its delete dialog. Any other
 * subtype throws IllegalArgumentException through throwUnknownType.
 */
package com.galnero.my.family.util

import com.galnero.my.family.R
import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

inline val MemberOrRequest.deleteDialogTitle: Int
    get() = when (this) {
        is FamilyMember -> R.string.delete_member
        is MemberRequest -> R.string.delete_member_request
        else -> throwUnknownType()
    }

inline val MemberOrRequest.deleteDialogText: Int
    get() = when (this) {
        is FamilyMember -> R.string.delete_member_text
        is MemberRequest -> R.string.delete_member_request_text
        else -> throwUnknownType()
    }

/**
 * Its Nothing return type lets it stand as a when branch of any result type.
 */
fun MemberOrRequest.throwUnknownType(): Nothing =
    throw IllegalArgumentException("Unknown type: $this")
