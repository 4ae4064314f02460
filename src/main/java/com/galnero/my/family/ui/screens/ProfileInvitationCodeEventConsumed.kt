/*
 * Forwards a no-argument call to the view model's invitationCodeEventConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileInvitationCodeEventConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeEventConsumed()
    }
}
