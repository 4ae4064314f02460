/*
 * Function object that tells the statistics view model the app error was consumed.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsAppErrorConsumed(private val viewModel: StatisticsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAppErrorConsumed()
    }
}
