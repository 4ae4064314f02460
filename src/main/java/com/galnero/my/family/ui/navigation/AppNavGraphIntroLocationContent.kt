/*
 * Renders the onboarding location intro as the composable content of a navigation destination. It
 * hands BoardIntroLocationScreen the detected country, the splash-closing callback and a forward
 * action to the notifications intro.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.ui.screens.onboarding.BoardIntroLocationScreen

internal class AppNavGraphIntroLocationContent(
    private val detectedCountry: Country?,
    private val closeSplashScreen: () -> Unit,
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Trace start and end bracket the screen, and each fires only while a Compose trace is
        // running.
        if (isTraceInProgress()) {
            traceEventStart(
                1277213017,
                0,
                -1,
                "com.galnero.my.family.ui.navigation.boardGraph.<anonymous>.<anonymous> (AppNavGraph.kt:175)"
            )
        }
        // checkNotNull throws IllegalStateException when no country was detected, so this
        // destination needs a non-null country before it is shown.
        BoardIntroLocationScreen(
            checkNotNull(detectedCountry),
            closeSplashScreen,
            {
                // The forward step hands the controller and INTRO_NOTIFICATIONS to navigateOnce.
                navigateOnce(
                    navController,
                    BoardDestinations.INTRO_NOTIFICATIONS
                )
            },
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
