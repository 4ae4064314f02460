package com.galnero.my.family.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.MainViewModel
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.ProfileScreen

/**
 * Content lambda for the profile destination. It is rebuilt from captured state, so every field
 * here must already be stable for the enclosing composition.
 */
internal class AppNavGraphAppNavGraphClosure4x1(
    private val navController: NavHostController,
    private val mainUiState: UiState<MainUiState>,
    private val menuNavigate: (AppDestinations) -> Unit,
    private val mainViewModel: MainViewModel,
    private val dirty: Int
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // Tracing is optional, so the start and end calls must stay paired under the same check.
        if (isTraceInProgress()) {
            traceEventStart(
                -456910442,
                p4,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:108)"
            )
        }
        // The changed mask forwards only bits 4-6 of the parent's dirty flags (dirty shr 6, masked
        // with 0x70). For example, dirty 0x1C0 gives 0x70 and so marks the slot as changed.
        ProfileScreen(
            navController,
            mainUiState,
            menuNavigate,
            AppNavGraphAppNavGraphClosure4x1x1(navController),
            { mainViewModel.closeSplashScreen() },
            modifier = null,
            p3,
            0x8 or (0x70 and (dirty shr 0x6)),
            0x20
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
