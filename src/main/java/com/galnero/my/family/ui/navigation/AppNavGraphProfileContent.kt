/*
 * Composable destination body that shows ProfileScreen for a back-stack entry and wraps the call
 * in Compose trace markers while a trace is running.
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
import com.galnero.my.family.ui.MainViewModel
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.ProfileScreen

internal class AppNavGraphProfileContent(
    private val navController: NavHostController,
    private val mainUiState: UiState<MainUiState>,
    private val menuNavigate: (AppDestinations) -> Unit,
    private val mainViewModel: MainViewModel,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Start and end use the same isTraceInProgress check, so a running trace records one event
        // that spans the ProfileScreen call.
        if (isTraceInProgress()) {
            traceEventStart(
                -456910442,
                0,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:108)"
            )
        }
        // The scope and entry arguments are unused; ProfileScreen gets the held state, an
        // AppNavGraphOpenRoutesHistory built from navController, and a lambda that calls
        // mainViewModel.closeSplashScreen.
        ProfileScreen(
            navController,
            mainUiState,
            menuNavigate,
            AppNavGraphOpenRoutesHistory(navController),
            { mainViewModel.closeSplashScreen() },
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
