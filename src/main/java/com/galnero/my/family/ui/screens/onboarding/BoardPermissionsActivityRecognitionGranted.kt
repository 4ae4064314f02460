/*
 * Handles a granted activity-recognition permission by setting the shared enabled flag to true,
 * then calling the finish callback, so the flag is already set when that callback runs.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState

class BoardPermissionsActivityRecognitionGranted(
    private val isActivityRecognitionEnabled: MutableState<Boolean>,
    private val onPermissionFinished:()->Unit
) : Function0<Unit>{

    override fun invoke() {
        isActivityRecognitionEnabled.value = true
        onPermissionFinished()
    }
}
