/*
 * Pairs a notification with a day label, taken from its creation time as today, yesterday or a
 * formatted date; the secondary constructor fills the label this way.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.entity.NotificationInfo
import com.galnero.my.family.util.toDateStr
import com.galnero.my.family.util.toTimeFullStr
import java.time.LocalDate

data class NotificationItem(
    val date: String,
    val notification: NotificationInfo?
) {
    /**
     * With a null notification the key ends in the text null, so such items differ only by date.
     */
    val key: String
        get() = date + "_" + notification?.id

    constructor(notification: NotificationInfo) : this(
        date = notification.formattedDate,
        notification = notification
    )
}

val NotificationInfo.time: String
    get() {
        val time = this.createdAt.toLocalTime()
        return time.toTimeFullStr()
    }

val NotificationInfo.formattedDate: String
    get() {
        val date = this.createdAt.toLocalDate()
        val now = LocalDate.now()
        return when {
            date.isEqual(now) -> "today"
            date.isEqual(now.minusDays(1)) -> "yesterday"
            else -> date.toDateStr()
        }
    }
