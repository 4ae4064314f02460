/*
 * Supplies a DisposableEffect body for the places screen that does nothing when the effect starts.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.galnero.my.family.FmlyApp

internal object PlacesScreenDisposeEffect :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        object : DisposableEffectResult {
            // Runs when the effect leaves composition or restarts, and sends the screen label
            // through FmlyApp.sendLog.
            override fun dispose() { FmlyApp.sendLog("Places screen")
            }
        }
}
