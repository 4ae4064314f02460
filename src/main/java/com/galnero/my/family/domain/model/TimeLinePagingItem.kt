/*
 * Models paged timeline rows as either a wrapped TimeLine entry or a date header.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import java.time.LocalDate

sealed interface TimeLinePagingItem {
    data class Data(val timeLine: TimeLine) : TimeLinePagingItem
    data class Header(
        val date: LocalDate
    ) : TimeLinePagingItem
}
