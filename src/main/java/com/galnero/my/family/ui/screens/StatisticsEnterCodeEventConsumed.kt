/*
 * Function object that tells the view model the enter-code event was consumed.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsEnterCodeEventConsumed(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.onEnterCodeEventConsumed()
    }
}
