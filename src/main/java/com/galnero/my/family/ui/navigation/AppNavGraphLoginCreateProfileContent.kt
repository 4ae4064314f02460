package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardCreateProfileScreen

/**
 * Content of the profile creation step entered from login; it reuses BoardCreateProfileScreen with
 * afterLogin set to true.
 */
internal class AppNavGraphLoginCreateProfileContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // No goToLogin is passed here: with afterLogin the login link is hidden, and saving the
        // profile moves on to FEATURES through goNext.
        BoardCreateProfileScreen(
            afterLogin = true,
            viewModel = boardViewModel(entry, navController),
            goNext = BoardDestinations.FEATURES,
            onBack = {
                Navigator.onBack()
                navController.popBackStack()
            }
        )
    }
}
