/*
 * Shows the statistics introduction step and moves forward to CREATE_PROFILE through navigateOnce
 * with the stored controller.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardIntroStatisticsScreen

internal class AppNavGraphIntroStatisticsContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Neither the animation scope nor the entry is read, so no view model or back handler is
        // set up for this step.
        BoardIntroStatisticsScreen(
            onNext = { navigateOnce(navController, BoardDestinations.CREATE_PROFILE) }
        )
    }
}
