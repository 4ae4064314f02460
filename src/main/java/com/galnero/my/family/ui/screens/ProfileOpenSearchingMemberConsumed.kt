/*
 * Forwards a no-argument call to the view model's openSearchingMemberConsumed.
 */
package com.galnero.my.family.ui.screens

internal class ProfileOpenSearchingMemberConsumed(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openSearchingMemberConsumed()
    }
}
