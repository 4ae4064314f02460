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
import com.galnero.my.family.ui.screens.PaymentScreen

/**
 * Content lambda for the payment destination. The field order here differs from the other
 * closures, so construction sites must match it.
 */
internal class AppNavGraphAppNavGraphClosure4x4(
    private val mainUiState: UiState<MainUiState>,
    private val dirty: Int,
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // The guarded start must stay matched by the guarded end below.
        if (isTraceInProgress()) {
            traceEventStart(
                1012037199,
                p4,
                -1,
                "com.galnero.my.family.ui.navigation.AppNavGraph.<anonymous>.<anonymous> (AppNavGraph.kt:137)"
            )
        }
        // Unlike its siblings, no constant 0x8 is ORed in here. Only bits 6-8 of dirty pass
        // through; for example, dirty 0x1C0 gives 0x70.
        PaymentScreen(
            modifier = null,
            mainUiState,
            { navController.popBackStack() },
            { mainViewModel.enableDebugPay() },
            p3,
            0x70 and (dirty shr 0x6),
            0x1
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
