/*
 * Each invocation only calls the stored notification-permission request callback; it keeps no
 * state of its own.
 */
package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsAskNotification(
    private val askNotificationPermission: () -> Unit
) : Function0<Unit>{

    override fun invoke() {
        askNotificationPermission()
    }
}
