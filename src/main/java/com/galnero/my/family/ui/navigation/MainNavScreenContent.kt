package com.galnero.my.family.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.galnero.my.family.util.AppLogger

private val log = AppLogger("MainNavScreenContent")

/**
 * Resolves the selected main tab from the current back stack route (the part before any '?' query),
 * falling back to [AppDestinations.PROFILE] when there is no route or no matching destination.
 */
@Composable
fun MainNavScreenContent(
    navController: NavHostController,
    content: @Composable (selectedTab: AppDestinations) -> Unit){
    // Reading the back stack as state recomposes this content whenever the current entry changes.
    val navBackStackEntry by navController.currentBackStackEntryAsState()

    val route = navBackStackEntry?.destination?.route
    val selectedTab: AppDestinations = if (route == null) {
        AppDestinations.PROFILE
    } else {
        log.i("current route: $route")
        AppDestinations.values().find {
            // Only the route path before '?' is compared with enum names, so argument values never
            // affect the selected tab.
            it.name== route.substringBefore('?')
        } ?: AppDestinations.PROFILE
    }
    content(selectedTab)
}
