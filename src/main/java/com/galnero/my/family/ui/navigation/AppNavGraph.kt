/*
 * Builds the app's navigation host and the helpers it navigates through. A destination emitted by
 * Navigator is collected as state, navigated to with navigateOnce, then cleared through
 * Navigator.onBack. Menu clicks go through menuNavigate, which pushes PAYMENT directly and applies
 * the shared menu options to every other destination. The onboarding screens sit in a nested BOARD
 * graph, and each of them can share one BoardViewModel scoped to the BOARD back stack entry.
 */
package com.galnero.my.family.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController

import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.MainViewModel
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.PaymentScreen
import com.galnero.my.family.ui.screens.onboarding.BoardViewModel
import com.galnero.my.family.util.AppLogger

private val log = AppLogger("AppNavGraph")

/**
 * Navigation is skipped when the current route already equals targetRoute, so repeated taps or
 * re-emitted events don't stack duplicates; a null current destination never matches, so
 * navigation goes ahead.
 */
fun NavController.navigateOnce(targetRoute: String) {
    if (this.currentDestination?.route != targetRoute) {
        this.navigate(targetRoute)
    }
}

/**
 * After navigating, the stack is popped back to the graph's start destination, with inclusiveness
 * set by AppNavGraphPopUpInclusive, so back doesn't return to earlier screens.
 */
fun NavController.navigateAndClearBack(targetRoute: String) {
    this.navigate(targetRoute) {
        popUpToTop(this@navigateAndClearBack)
    }
}

/**
 * findStartDestination follows nested graphs down to their leaf start screen, so the pop targets
 * that screen's id rather than a nested graph's id.
 */
fun NavOptionsBuilder.popUpToTop(navController: NavController) {
    popUpTo(navController.graph.findStartDestination().id, AppNavGraphPopUpInclusive)
}

/**
 * The enum overloads use the constant's name as the route, so every enum name must equal a route
 * string registered in the NavHost.
 */
fun NavController.navigateOnce(route: BoardDestinations) {
    navigateOnce(route.name)
}

fun NavController.navigateOnce(route: AppDestinations) {
    navigateOnce(route.name)
}

// Static-call forms used by the board graph closures.
@JvmName("navigateOnceTo")
fun navigateOnce(navController: NavController, route: BoardDestinations) = navController.navigateOnce(route)

@JvmName("navigateOnceToRoute")
fun navigateOnce(navController: NavController, targetRoute: String) = navController.navigateOnce(targetRoute)

@Composable
fun AppNavGraph(
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
    mainViewModel: MainViewModel,
    mainUiState: UiState<MainUiState>,
    startDestination: AppDestinations,
) {

    // Holds Navigator's pending destination; a non-null value makes the effect below navigate.
    val state by Navigator.getDestination().collectAsState()
    // نراقب destination وننفذ navigation
    LaunchedEffect(state) {
        state?.let { destination ->
            controller.navigateOnce(destination)
            Navigator.onBack() // consumed: a later graph (MainActivity.restart) must not replay it
        }
    }

    // ✅ type-safe navigation function
    val menuNavigate: (AppDestinations) -> Unit = { destination ->
        when (destination) {
            // PAYMENT is pushed on the existing back stack, so back returns to the calling screen;
            // menu destinations pop back to the start destination, saving and restoring tab state.
            AppDestinations.PAYMENT -> {
                // If PAYMENT is already the current screen, navigateOnce leaves the stack
                // untouched.
                controller.navigateOnce(destination)
            }
            else -> {
                controller.navigate(destination.name) {
                    // The shared options object is applied by invoking it on this
                    // NavOptionsBuilder.
                    AppNavGraphMenuNavOptions(controller)(this)
                }
            }
        }
    }

    // استخراج الدولة إذا كانت موجودة في Onboarding
    val detectedCountry = when (mainUiState) {
        is UiState.Onboarding -> mainUiState.country
        else -> null
    }

    // Routes are plain strings, so startDestination.name must match one of the routes registered
    // below or the BOARD graph route.
    NavHost(
        navController = controller,
        startDestination = startDestination.name,
        modifier = modifier,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None }
    ) {
        // These literal routes must stay equal to the matching AppDestinations names, because
        // menuNavigate and navigateOnce navigate by enum name.
        composable("PROFILE") {
            AppNavGraphProfileContent(controller, mainUiState, menuNavigate, mainViewModel)(this, it)
        }
        composable("PLACES") {
            AppNavGraphPlacesContent(controller, mainUiState, menuNavigate)(this, it)
        }
        composable("STATISTICS") {
            AppNavGraphStatisticsContent(controller, mainUiState, menuNavigate)(this, it)
        }
        composable("PAYMENT") {
            PaymentScreen(mainUiState, controller, mainViewModel)
        }
        // This screen is registered under fullRoute rather than a bare name, so callers must build
        // the route with navigateWithParam, as AppNavGraphOpenRoutesHistory does.
        composable(AppDestinations.ROUTES_HISTORY.fullRoute) {
            AppNavGraphRoutesHistoryContent(mainUiState, controller)(this, it)
        }

        // Board Graph
        boardGraph(controller, detectedCountry, AppNavGraphLoadAccount(mainViewModel), AppNavGraphCloseSplashScreen(mainViewModel))
    }
}

/**
 * Navigating to BOARD opens INTRO_LOCATION first. Every screen gets the shared controller; only
 * INTRO_LOCATION receives the splash callback and country, and only PERMISSIONS receives
 * loadAccount.
 */
fun NavGraphBuilder.boardGraph(
    navController: NavController, detectedCountry: Country?,
    loadAccount: () -> Unit, closeSplashScreen: () -> Unit
) {
    navigation(startDestination = "INTRO_LOCATION", route = "BOARD") {

        composable("INTRO_LOCATION") {
            AppNavGraphIntroLocationContent(detectedCountry, closeSplashScreen, navController)(this, it)
        }

        composable("INTRO_NOTIFICATIONS") {
            AppNavGraphIntroNotificationsContent(navController)(this, it)
        }

        composable("INTRO_STATISTICS") {
            AppNavGraphIntroStatisticsContent(navController)(this, it)
        }

        composable("CREATE_PROFILE") {
            AppNavGraphCreateProfileContent(navController)(this, it)
        }

        // **شاشة Login**
        composable("LOGIN") {
            AppNavGraphLoginContent(navController)(this, it)
        }

        composable("LOGIN_CREATE_PROFILE") {
            AppNavGraphLoginCreateProfileContent(navController)(this, it)
        }

        composable("FEATURES") {
            AppNavGraphFeaturesContent(navController)(this, it)
        }

        composable("WELCOME") {
            AppNavGraphWelcomeContent(navController)(this, it)
        }

        composable("PERMISSIONS") {
            AppNavGraphPermissionsContent(navController, loadAccount)(this, it)
        }
    }
}

@Composable
internal fun boardViewModel(
    entry: NavBackStackEntry,
    controller: NavController
): BoardViewModel {
    // The BOARD entry is looked up once per entry and remembered. getBackStackEntry throws if
    // BOARD is not on the back stack, so this may only be called from screens inside the board
    // graph.
    val parentEntry = remember(entry) { controller.getBackStackEntry("BOARD") }
    return hiltViewModel(parentEntry)
}
