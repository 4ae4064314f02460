/*
 * Wraps MainApp as a composable function object for MainActivity's FmlyTheme, supplying a
 * remembered NavHostController and the activity's shared MainViewModel.
 */
package com.galnero.my.family.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

internal class MainActivityContent(
    private val activity: MainActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val navController: NavHostController = rememberNavController()
        MainApp(
            navController = navController,
            mainViewModel = activity.viewModel
        )
    }
}
