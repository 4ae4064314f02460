/*
 * Event action that waits 500 ms and then sets the dialog flag; if the coroutine is cancelled
 * during the delay, the flag is never set.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ProfileShowBatteryOptimizationDialog(
    private val showBatteryOptimization: MutableState<Boolean>
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(500)
        showBatteryOptimization.value = true
    }
}
