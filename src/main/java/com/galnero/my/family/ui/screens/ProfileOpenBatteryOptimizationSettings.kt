/*
 * Dialog action that starts the battery optimization request through the given launcher and then
 * hides the dialog.
 */
package com.galnero.my.family.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.galnero.my.family.util.askBatteryOptimization

internal class ProfileOpenBatteryOptimizationSettings(
    private val ctx: Context,
    private val batteryOptimizationLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val showBatteryOptimization: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ctx.askBatteryOptimization(batteryOptimizationLauncher)
        // The dialog is hidden right after the launch. The outcome arrives later in the launcher's
        // registered result callback, not here.
        showBatteryOptimization.value = false
    }
}
