package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.entity.NotificationInfo

data class NotificationItem(
    val date: String,
    val notification: NotificationInfo?
) {
    val key: String
        get() = date + "_" + notification?.id

    constructor(notification: NotificationInfo) : this(
        date = notification.formattedDate,
        notification = notification
    )
}
