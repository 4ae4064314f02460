/*
 * Shows the onboarding permissions step. It passes a view model from boardViewModel, the next
 * route as the plain string PROFILE, and the injected loadAccount callback as beforeRoute.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardPermissionsScreen

/**
 * loadAccount comes from the caller and is handed through unchanged; this class never invokes it
 * itself.
 */
internal class AppNavGraphPermissionsContent(
    private val navController: NavController,
    private val loadAccount: () -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        BoardPermissionsScreen(
            viewModel = boardViewModel(entry, navController),
            nextRoute = "PROFILE",
            beforeRoute = loadAccount
        )
    }
}
