/*
 * Forwards a no-argument call to the view model's loadContacts.
 */
package com.galnero.my.family.ui.screens

internal class ProfileLoadContacts(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadContacts()
    }
}
