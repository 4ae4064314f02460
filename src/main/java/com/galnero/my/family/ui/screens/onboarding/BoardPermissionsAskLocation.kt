/*
 * Forwards each invocation to the stored location-permission request callback, adding no logic of
 * its own.
 */
package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsAskLocation(
    private val askLocationPermissions: () -> Unit
) : Function0<Unit>{

    override fun invoke() {
        askLocationPermissions()
    }
}
