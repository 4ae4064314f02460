package com.galnero.my.family.data.paging

import java.time.LocalDate
import java.time.temporal.ChronoUnit

internal data class PagingKey(
    val date: LocalDate,
    val page: Int = START_PAGE
) {

    fun getKey(): String {
        // Key string is epochDay and page joined by DELIMITER. For example, epoch day 19000 and
        // page 2 give "19000_2".
        return "${date.toEpochDay()}$DELIMITER$page"
    }

    fun isFirstPageOtherDay(initialDate: LocalDate): Boolean {
        return page == START_PAGE && !initialDate.isEqual(date)
    }

    fun nextKey(initialDate: LocalDate, hasNextPage: Boolean): PagingKey? {
        return if (hasNextPage) {
            // load next page
            PagingKey(date, page + 1)
        } else if (ChronoUnit.DAYS.between(date, initialDate) < MAX_DAY_HISTORY) {
            // load next day (if not out of history bounds = 7 days)
            PagingKey(date.minusDays(1))
        } else {
            // no next page
            null
        }
    }

    fun prevKey(initialDate: LocalDate): PagingKey? {
        return if (page > 0) {
            // load prev page
            PagingKey(date, page - 1)
        } else if (ChronoUnit.DAYS.between(date, initialDate) > 0) {
            // load prev day
            PagingKey(date.plusDays(1))
        } else {
            // no prev page
            null
        }
    }

    internal companion object {
        const val START_PAGE = 0
        const val MAX_DAY_HISTORY = 7
        const val DELIMITER = '_'
    }

}
