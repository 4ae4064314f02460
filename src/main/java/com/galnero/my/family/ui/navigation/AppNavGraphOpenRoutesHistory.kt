/*
 * Opens the routes history screen once, passing the optional id as a string route parameter.
 */
package com.galnero.my.family.ui.navigation

import androidx.navigation.NavHostController

internal class AppNavGraphOpenRoutesHistory(private val navController: NavHostController) :
    Function1<Int?, Unit> {
    override fun invoke(id: Int?) {
        navController.navigateOnce(AppDestinations.ROUTES_HISTORY.navigateWithParam(id?.toString()))
    }
}
