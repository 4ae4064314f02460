/*
 * Shows the notifications introduction step, whose forward action is an object built from the
 * stored controller rather than an inline lambda.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.ui.screens.onboarding.BoardIntroNotificationsScreen

/**
 * Implements the composable function type used for destination content in Navigation Compose, so
 * an instance can be passed wherever a content lambda is expected.
 */
internal class AppNavGraphIntroNotificationsContent(
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Forward navigation is handed off to AppNavGraphOpenIntroStatistics, which receives
        // the same controller.
        BoardIntroNotificationsScreen(
            onNext = AppNavGraphOpenIntroStatistics(navController)
        )
    }
}
