/*
 * Forwards a no-argument call to the view model's askBatteryOptimizationConsumed and holds no
 * state.
 */
package com.galnero.my.family.ui.screens

internal class ProfileAskBatteryOptimizationConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.askBatteryOptimizationConsumed()
    }
}
