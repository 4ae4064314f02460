/*
 * Forwards a no-argument call to the view model's onAppErrorConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileAppErrorConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onAppErrorConsumed()
    }
}
