/*
 * Passes the canceled flag unchanged to askBackgroundLocationConsumed on the held view model.
 */
package com.galnero.my.family.ui.screens

internal class ProfileAskBackgroundLocationConsumed(
    private val viewModel: ProfileViewModel,
) : (Boolean) -> Unit {
    override fun invoke(canceled: Boolean) {
        viewModel.askBackgroundLocationConsumed(canceled)
    }
}
