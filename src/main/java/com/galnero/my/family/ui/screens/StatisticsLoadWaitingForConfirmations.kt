/*
 * Function object that asks the view model to load the waiting-for-confirmation requests.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsLoadWaitingForConfirmations(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.loadWaitingForConfirmations()
    }
}
