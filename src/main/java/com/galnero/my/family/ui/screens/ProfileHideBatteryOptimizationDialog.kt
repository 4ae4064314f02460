/*
 * Cancel callback that hides the battery optimization dialog by clearing its shared flag.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileHideBatteryOptimizationDialog(private val showBatteryOptimization: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showBatteryOptimization.value = false
    }
}
