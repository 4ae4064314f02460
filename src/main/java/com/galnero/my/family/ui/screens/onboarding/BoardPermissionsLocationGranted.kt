/*
 * Sets the shared location flag to true and then calls the background-location request, so the
 * next permission step starts with the flag already set.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState

class BoardPermissionsLocationGranted(
    private val isLocationEnabled: MutableState<Boolean>,
    private val askBackgroundLocation: ()->Unit
) : Function0<Unit>{

    override fun invoke() {
        isLocationEnabled.value = true
        askBackgroundLocation()
    }
}
