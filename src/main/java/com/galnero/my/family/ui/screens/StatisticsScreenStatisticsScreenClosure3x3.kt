package com.galnero.my.family.ui.screens

/**
 * Marks the invitation code result event as handled.
 */
internal class StatisticsScreenStatisticsScreenClosure3x3(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeResultEventConsumed()
    }
}
