/*
 * Singleton effect body for DisposableEffect. It does nothing on entry and sends the "Statistics
 * screen" log through FmlyApp when the effect leaves composition or its keys change.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.galnero.my.family.FmlyApp

internal object StatisticsScreenDisposeEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                FmlyApp.Companion.sendLog("Statistics screen")
            }
        }
    }
}
