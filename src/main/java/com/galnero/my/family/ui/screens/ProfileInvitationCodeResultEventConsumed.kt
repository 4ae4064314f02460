/*
 * Forwards a no-argument call to the view model's invitationCodeResultEventConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileInvitationCodeResultEventConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeResultEventConsumed()
    }
}
