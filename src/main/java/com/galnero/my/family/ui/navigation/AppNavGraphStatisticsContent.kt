/*
 * Shows the statistics destination by handing the captured controller, main UI state and menu
 * navigation callback to StatisticsScreen. An instance serves as the destination's content lambda,
 * and trace markers wrap the screen only while tracing is active.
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
import com.galnero.my.family.ui.screens.StatisticsScreen

/**
 * Content lambda for the statistics destination. Its fields mirror the places closure.
 */
internal class AppNavGraphStatisticsContent(
    private val navController: NavHostController,
    private val mainUiState: UiState<MainUiState>,
    private val menuNavigate: (AppDestinations) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Trace start and end happen only while tracing is on, and always as a pair.
        if (isTraceInProgress()) {
            // The numeric key and label string identify this content in a trace.
            traceEventStart(
                -151543986,
                0,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:130)"
            )
        }
        // The scope and back stack entry arguments go unused; only the captured values reach the
        // screen.
        StatisticsScreen(
            navController,
            mainUiState,
            menuNavigate,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
