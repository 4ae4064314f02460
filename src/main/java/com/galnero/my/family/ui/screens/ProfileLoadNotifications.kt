/*
 * Forwards a no-argument call to the view model's loadNotifications.
 */
package com.galnero.my.family.ui.screens

internal class ProfileLoadNotifications(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadNotifications()
    }
}
