/*
 * Shows the onboarding features step. Forward moves to WELCOME through navigateOnce, and back
 * notifies Navigator before popping the controller's back stack.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardFeaturesScreen

internal class AppNavGraphFeaturesContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The entry and animation scope are not read, so this step needs only the controller for
        // its two callbacks.
        BoardFeaturesScreen(
            goNext = { navigateOnce(navController, BoardDestinations.WELCOME) },
            onBack = {
                Navigator.onBack()
                navController.popBackStack()
            }
        )
    }
}
