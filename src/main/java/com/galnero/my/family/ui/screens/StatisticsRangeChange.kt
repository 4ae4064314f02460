/*
 * Function object that passes the chosen statistics range unchanged to the view model's
 * onRangeChange.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.StatisticsRange

internal class StatisticsRangeChange(private val viewModel: StatisticsViewModel) :
    (StatisticsRange) -> Unit {
    override fun invoke(range: StatisticsRange) {
        viewModel.onRangeChange(range)
    }
}
