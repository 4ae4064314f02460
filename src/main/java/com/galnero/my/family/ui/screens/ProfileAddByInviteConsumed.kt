/*
 * Forwards a no-argument call to the view model's addByInviteConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileAddByInviteConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.addByInviteConsumed()
    }
}
