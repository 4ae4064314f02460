package com.galnero.my.family.ui.screens

/**
 * Asks the view model to load contacts; it takes no arguments.
 */
internal class ProfileScreenProfileScreenClosure10x5(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadContacts()
    }
}
