package com.galnero.my.family.ui.screens

/**
 * Passes the boolean through unchanged to the view model's consumed handler.
 */
internal class ProfileScreenProfileScreenClosure10x15(
    private val viewModel: ProfileViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.askBackgroundLocationConsumed(value)
    }
}
