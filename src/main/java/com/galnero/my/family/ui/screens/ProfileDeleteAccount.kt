/*
 * Forwards a no-argument call straight to the view model's deleteAccount.
 */
package com.galnero.my.family.ui.screens

internal class ProfileDeleteAccount(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteAccount()
    }
}
