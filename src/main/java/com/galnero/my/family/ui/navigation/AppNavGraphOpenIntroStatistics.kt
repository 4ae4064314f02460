/*
 * Function object that sends the controller to the board INTRO_STATISTICS destination through
 * navigateOnce.
 */
package com.galnero.my.family.ui.navigation

import androidx.navigation.NavController

internal class AppNavGraphOpenIntroStatistics(
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        navigateOnce(navController, BoardDestinations.INTRO_STATISTICS)
    }
}
