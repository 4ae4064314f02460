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
import com.galnero.my.family.ui.screens.StatisticsScreen

/**
 * Content lambda for the statistics destination. Its fields mirror the places closure.
 */
internal class AppNavGraphAppNavGraphClosure4x3(
    private val navController: NavHostController,
    private val mainUiState: UiState<MainUiState>,
    private val menuNavigate: (AppDestinations) -> Unit,
    private val dirty: Int
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // Trace start and end happen only while tracing is on, and always as a pair.
        if (isTraceInProgress()) {
            traceEventStart(
                -151543986,
                p4,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:130)"
            )
        }
        // Bits 6-8 of dirty are forwarded as the second slot's change state. For example, dirty
        // 0x80 gives 0x20. The 0x8 bit is constant.
        StatisticsScreen(
            navController,
            mainUiState,
            menuNavigate,
            modifier = null,
            p3,
            0x8 or (0x70 and (dirty shr 0x6)),
            0x8
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
