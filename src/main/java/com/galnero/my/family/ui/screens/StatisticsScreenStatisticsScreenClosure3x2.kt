package com.galnero.my.family.ui.screens

/**
 * Marks the invitation code event as handled.
 */
internal class StatisticsScreenStatisticsScreenClosure3x2(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeEventConsumed()
    }
}
