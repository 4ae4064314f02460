/*
 * Passes the Boolean value unchanged to the view model's refreshBatteryOptimization.
 */
package com.galnero.my.family.ui.screens

internal class ProfileRefreshBatteryOptimization(
    private val viewModel: ProfileViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.refreshBatteryOptimization(value)
    }
}
