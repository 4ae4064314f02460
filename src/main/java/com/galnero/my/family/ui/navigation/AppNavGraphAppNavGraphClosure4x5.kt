package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.RoutesHistoryScreen

/**
 * Content lambda for the routes history destination. It captures only state, dirty and the
 * controller.
 */
internal class AppNavGraphAppNavGraphClosure4x5(
    private val mainUiState: UiState<MainUiState>,
    private val dirty: Int,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -2119348912,
                p4,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:147)"
            )
        }
        // The mask takes bits 9-11 of dirty into the lowest 0xe slot. For example, dirty 0xE00
        // gives 0xe.
        RoutesHistoryScreen(
            mainUiState,
            {
                // Navigator is told about the back action before the controller pops, and this
                // order is kept.
                Navigator.onBack()
                navController.popBackStack()
            },
            modifier = null,
            p3,
            0xe and (dirty shr 0x9),
            0x4
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
