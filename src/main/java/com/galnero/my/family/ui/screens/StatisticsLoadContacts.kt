/*
 * Function object that asks the statistics view model to load contacts.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsLoadContacts(private val viewModel: StatisticsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadContacts()
    }
}
