/*
 * Sets the shared notification flag to true, then calls the activity-recognition request, so the
 * flag is set before that next step begins.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState

class BoardPermissionsNotificationGranted(
    private val isNotificationEnabled: MutableState<Boolean>,
    private val askActivityRecognition:()->Unit
) : Function0<Unit>{

    override fun invoke() {
        isNotificationEnabled.value = true
        askActivityRecognition()
    }
}
