package com.galnero.my.family.ui.screens

/**
 * Reports to the view model that the invitation code result event was handled.
 */
internal class ProfileScreenProfileScreenClosure10x4(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeResultEventConsumed()
    }
}
