/*
 * Shows the welcome step with a view model from boardViewModel, and moves on through navigateOnce
 * to the route given as the string PERMISSIONS.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardWelcomeScreen

internal class AppNavGraphWelcomeContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Only goNext and the view model are passed; unlike the profile and features steps, no
        // onBack is given here.
        BoardWelcomeScreen(
            goNext = { navigateOnce(navController, "PERMISSIONS") },
            viewModel = boardViewModel(entry, navController)
        )
    }
}
