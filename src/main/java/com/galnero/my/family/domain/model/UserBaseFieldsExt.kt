/*
 * Extension that resolves a member's or request's avatar icon id to its AvatarIcon.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.avatarIconId

/**
 * Computed on every read; nothing is cached.
 */
val MemberOrRequest.avatarIcon: AvatarIcon
    get() = AvatarIcon.getById(this.avatarIconId)
