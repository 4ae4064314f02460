/*
 * Forwards a no-argument call to the view model's onEnterCodeEventConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileEnterCodeEventConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEnterCodeEventConsumed()
    }
}
