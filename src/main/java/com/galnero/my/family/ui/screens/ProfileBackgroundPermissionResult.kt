/*
 * Permission-result callback that logs and reports a background location grant; a denial does
 * nothing.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.FmlyApp

internal object ProfileBackgroundPermissionResult : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            log.i("background location permission isGranted = $isGranted")
            FmlyApp.sendLog("Background permission granted")
        }
    }
}
