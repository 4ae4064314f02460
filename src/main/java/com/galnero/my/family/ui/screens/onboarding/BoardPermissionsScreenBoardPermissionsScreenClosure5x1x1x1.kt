package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsScreenBoardPermissionsScreenClosure5x1x1x1(
    private val askLocationPermissions: () -> Unit
) : Function0<Unit>{

    /**
     * Forwards to the location permission request, which starts the permission chain.
     */
    override fun invoke() {
        askLocationPermissions()
    }
}
