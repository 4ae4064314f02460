package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsScreenBoardPermissionsScreenClosure5x1x2x1(
    private val askNotificationPermission: () -> Unit
) : Function0<Unit>{

    /**
     * Forwards straight to the notification permission request.
     */
    override fun invoke() {
        askNotificationPermission()
    }
}
