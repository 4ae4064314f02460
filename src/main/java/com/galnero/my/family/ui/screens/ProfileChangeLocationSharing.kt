/*
 * Passes the enabled flag unchanged to the view model's onChangeLocationSharing handler.
 */
package com.galnero.my.family.ui.screens

internal class ProfileChangeLocationSharing(
    private val viewModel: ProfileViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.onChangeLocationSharing(enabled)
    }
}
