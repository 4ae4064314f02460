/*
 * Lists the selectable statistics periods, each with its label string resource.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.R

enum class StatisticsRange(val textResId: Int) {
    TODAY(R.string.stat_today),
    THREE_DAYS(R.string.stat_three_days),
    WEEK(R.string.one_week)
}
