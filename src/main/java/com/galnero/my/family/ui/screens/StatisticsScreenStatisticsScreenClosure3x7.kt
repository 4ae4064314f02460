package com.galnero.my.family.ui.screens

/**
 * Marks the open-contacts-sheet event as handled.
 */
internal class StatisticsScreenStatisticsScreenClosure3x7(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.openContactsSheetConsumed()
    }
}
