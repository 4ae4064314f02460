/*
 * Activity-result callback that ignores the returned result and re-reads battery optimization from
 * the context; only an exact true is passed on as true, so null becomes false.
 */
package com.galnero.my.family.ui.screens

import android.content.Context
import androidx.activity.result.ActivityResult
import com.galnero.my.family.util.isBatteryOptimizationEnabled

internal class ProfileBatteryOptimizationResult(
    private val refreshBatteryOptimization: (Boolean) -> Unit,
    private val ctx: Context
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        refreshBatteryOptimization(ctx.isBatteryOptimizationEnabled() == true)
    }
}
