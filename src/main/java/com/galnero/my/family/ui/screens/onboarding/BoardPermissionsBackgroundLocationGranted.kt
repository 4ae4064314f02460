/*
 * When invoked, calls the stored notification-permission callback; unlike the other granted
 * handlers here, it sets no state flag.
 */
package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsBackgroundLocationGranted(
    private val askNotificationPermission: ()->Unit
) : Function0<Unit>{

    override fun invoke() {
        askNotificationPermission()
    }
}
