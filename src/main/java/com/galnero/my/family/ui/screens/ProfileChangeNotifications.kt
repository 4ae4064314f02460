/*
 * Passes the enabled flag unchanged to the view model's onChangeNotifications handler.
 */
package com.galnero.my.family.ui.screens

internal class ProfileChangeNotifications(
    private val viewModel: ProfileViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.onChangeNotifications(enabled)
    }
}
