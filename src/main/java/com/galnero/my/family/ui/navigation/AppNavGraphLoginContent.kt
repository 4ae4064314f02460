/*
 * Shows the onboarding login step with a view model obtained from boardViewModel for this back
 * stack entry and controller.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardLoginScreen

internal class AppNavGraphLoginContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // goNext receives the LOGIN_CREATE_PROFILE destination value rather than a callback, and
        // no back handler is passed.
        BoardLoginScreen(
            goNext = BoardDestinations.LOGIN_CREATE_PROFILE,
            viewModel = boardViewModel(entry, navController)
        )
    }
}
