/*
 * Picks the top-level screen from MainViewModel's UI state, collected with lifecycle awareness so
 * collection pauses while the lifecycle is below STARTED. Loading and any unmatched state draw
 * nothing. A loading problem shows a message whose retry action calls mainViewModel.retry, and
 * success or onboarding states build the navigation graph.
 */
package com.galnero.my.family.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.components.NetworkProblemMessage
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.ui.navigation.AppNavGraph

private const val TAG = "UiApp"

@Composable
fun MainApp(
    navController:NavHostController= rememberNavController(),
    mainViewModel: MainViewModel
) {
    val uiState = mainViewModel.uiState
        .collectAsStateWithLifecycle()
        .value

    when(uiState) {
        UiState.Loading -> {

        }
        UiState.LoadingProblem -> {
            NetworkProblemMessage(uiState) {
                mainViewModel.retry()
            }
        }
        is UiState.Success<MainUiState>, is UiState.Onboarding -> {
            // Onboarding starts the graph at BOARD and success starts it at PROFILE; both use the
            // same navController.
            val startDestination = if (uiState is UiState.Onboarding) AppDestinations.BOARD else AppDestinations.PROFILE
            AppNavGraph(
                controller = navController,
                mainViewModel = mainViewModel,
                mainUiState = uiState,
                startDestination = startDestination
            )
        }
        else -> {

        }
    }
}
