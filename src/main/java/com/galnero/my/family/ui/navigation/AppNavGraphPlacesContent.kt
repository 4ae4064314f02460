/*
 * Supplies the composable content of the places destination, forwarding the host controller, main
 * UI state and menu navigation callback to PlacesScreen in that order. The animation scope and
 * back-stack entry are ignored, so all values come from construction.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.PlacesScreen

internal class AppNavGraphPlacesContent(
    private val navController: NavHostController,
    private val mainUiState: UiState<MainUiState>,
    private val menuNavigate: (AppDestinations) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Trace start and end wrap the screen call and run only while a Compose trace is in
        // progress, which keeps them paired.
        if (isTraceInProgress()) {
            traceEventStart(
                -1315125171,
                0,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:123)"
            )
        }
        PlacesScreen(
            navController,
            mainUiState,
            menuNavigate,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
