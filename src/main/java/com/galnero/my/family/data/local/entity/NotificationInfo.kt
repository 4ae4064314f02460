package com.galnero.my.family.data.local.entity

import java.time.LocalDateTime

/**
 * Both memberId and memberAvatarIconId may be null; id defaults to 0 and stays mutable so it can
 * be set after construction.
 */
data class NotificationInfo(
    val memberId: Long?,
    val title: String,
    val body: String,
    val memberAvatarIconId: Int?,
    val createdAt: LocalDateTime,
    var id: Long = 0,
)
