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
import com.galnero.my.family.ui.screens.PlacesScreen

/**
 * Content lambda for the places destination. It holds the same captured state as the profile
 * closure, minus the view model.
 */
internal class AppNavGraphAppNavGraphClosure4x2(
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
        // The start and end trace calls are guarded alike, so a trace can never be left open.
        if (isTraceInProgress()) {
            traceEventStart(
                -1315125171,
                p4,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:123)"
            )
        }
        // Bits 6-8 of dirty are shifted into the 0x70 slot. For example, dirty 0x40 gives 0x10.
        // The low 0x8 flag is always set.
        PlacesScreen(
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
