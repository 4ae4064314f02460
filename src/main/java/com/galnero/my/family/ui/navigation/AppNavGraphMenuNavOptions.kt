package com.galnero.my.family.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class AppNavGraphMenuNavOptions(
    private val navController: NavHostController
) : Function1<NavOptionsBuilder, Unit> {
    /**
     * The pop reaches the start destination only when it has a route. With a null route, only the
     * single-top and restore flags apply.
     */
    override fun invoke(navOptions: NavOptionsBuilder) {
        // Keep a single copy of each menu destination and preserve its state when switching
        navController.graph.startDestinationRoute?.let {
            navOptions.popUpTo(it) {
                saveState = true
            }
        }
        navOptions.launchSingleTop = true
        navOptions.restoreState = true
    }
}
