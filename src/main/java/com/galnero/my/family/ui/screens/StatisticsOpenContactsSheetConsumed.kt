/*
 * Function object that tells the view model the open-contacts-sheet request was consumed.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsOpenContactsSheetConsumed(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.openContactsSheetConsumed()
    }
}
