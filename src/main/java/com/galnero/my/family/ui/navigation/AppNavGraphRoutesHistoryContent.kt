/*
 * Supplies the composable content of the routes history destination. It renders
 * RoutesHistoryScreen with the captured main UI state and a back action built from the captured
 * controller.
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
import com.galnero.my.family.ui.screens.RoutesHistoryScreen

/**
 * Content lambda for the routes history destination. It captures only state and the
 * controller.
 */
internal class AppNavGraphRoutesHistoryContent(
    private val mainUiState: UiState<MainUiState>,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Tracing brackets the screen only while a Compose trace is active, and the start and end
        // share the same check.
        if (isTraceInProgress()) {
            traceEventStart(
                -2119348912,
                0,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:147)"
            )
        }
        RoutesHistoryScreen(
            mainUiState,
            {
                // Navigator is told about the back step before the controller pops its top entry,
                // and the boolean that popBackStack returns is not checked.
                Navigator.onBack()
                navController.popBackStack()
            },
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
