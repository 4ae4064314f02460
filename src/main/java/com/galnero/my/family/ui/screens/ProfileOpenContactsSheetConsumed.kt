/*
 * Forwards a no-argument call to the view model's openContactsSheetConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileOpenContactsSheetConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openContactsSheetConsumed()
    }
}
