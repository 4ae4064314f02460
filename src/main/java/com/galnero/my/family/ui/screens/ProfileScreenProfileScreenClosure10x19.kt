package com.galnero.my.family.ui.screens

/**
 * Reports to the view model that the rate dialog was shown.
 */
internal class ProfileScreenProfileScreenClosure10x19(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.consumeRateDialogShown()
    }
}
