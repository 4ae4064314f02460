/*
 * Exposes the view model's loading of waiting confirmations as a no-argument callback.
 */
package com.galnero.my.family.ui.screens

internal class ProfileLoadWaitingForConfirmations(private val viewModel: ProfileViewModel) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.loadWaitingForConfirmations()
    }

}
