/*
 * Supplies the composable content of the payment destination. On each composition it passes the
 * captured main UI state, host controller and MainViewModel unchanged to PaymentScreen. The scope
 * and back-stack entry arguments go unused, so the screen sees only what was captured when this
 * object was built.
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
import com.galnero.my.family.ui.screens.PaymentScreen

internal class AppNavGraphPaymentContent(
    private val mainUiState: UiState<MainUiState>,
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // An optional trace section wraps the screen and is recorded only while Compose tracing is
        // active.
        if (isTraceInProgress()) {
            traceEventStart(
                1012037199,
                0,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:137)"
            )
        }
        PaymentScreen(
            mainUiState,
            navController,
            mainViewModel,
        )
        // Closes the section opened above under the same check, so starts and ends stay paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
