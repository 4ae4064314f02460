/*
 * Forwards a no-argument call to the view model's consumeRateDialogShown.
 */
package com.galnero.my.family.ui.screens

internal class ProfileConsumeRateDialogShown(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.consumeRateDialogShown()
    }
}
