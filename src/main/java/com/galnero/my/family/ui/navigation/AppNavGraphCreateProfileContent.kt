/*
 * Renders the onboarding profile-creation step as a composable content object. It builds a view
 * model from the back stack entry and controller, and wires a login link and a back handler onto
 * BoardCreateProfileScreen.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardCreateProfileScreen

internal class AppNavGraphCreateProfileContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        boardViewModel(entry, navController)
        // goNext takes the FEATURES destination value itself, while goToLogin and onBack are
        // callbacks run against the stored controller; onBack notifies Navigator before popping.
        BoardCreateProfileScreen(
            goToLogin = { navigateOnce(navController, BoardDestinations.LOGIN) },
            viewModel = boardViewModel(entry, navController),
            goNext = BoardDestinations.FEATURES,
            onBack = {
                Navigator.onBack()
                navController.popBackStack()
            }
        )
    }
}
