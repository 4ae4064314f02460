/*
 * Runs the view model's onAfterSearchingMember step for every user, and only then checks the
 * premium flag on the MainUiState given at construction; it calls menuNavigate with PAYMENT only
 * when premium is false, so premium users stay on the current screen.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.navigation.AppDestinations

internal class ProfileNextAfterSearchingMember(
    private val viewModel: ProfileViewModel,
    private val mainState: MainUiState,
    private val menuNavigate: (AppDestinations) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.onAfterSearchingMember()
        // Non-premium users are sent to the payment screen
        if (!mainState.premium) {
            menuNavigate(AppDestinations.PAYMENT)
        }
    }
}
