package com.galnero.my.family.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class AppNavGraphAppNavGraphMenuNavigateClosure1x1(
    private val navController: NavHostController
) : Function1<NavOptionsBuilder, Unit> {
    /**
     * The pop reaches the start destination only when it has a route. With a null route, only the
     * single-top and restore flags apply.
     */
    override fun invoke(p1: NavOptionsBuilder) {
        // Keep a single copy of each menu destination and preserve its state when switching
        navController.graph.startDestinationRoute?.let {
            p1.popUpTo(it) {
                saveState = true
            }
        }
        p1.launchSingleTop = true
        p1.restoreState = true
    }
}
