package com.galnero.my.family.ui.screens

/**
 * Asks the view model to reload the members that are waiting for confirmation.
 */
internal class StatisticsScreenStatisticsScreenClosure3x9(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.loadWaitingForConfirmations()
    }
}
