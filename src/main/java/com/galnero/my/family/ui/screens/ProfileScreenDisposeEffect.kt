/*
 * Serves as the profile screen's disposable-effect body. Setup does nothing, and the returned
 * result logs "Profile screen" through FmlyApp.sendLog only when the effect is disposed.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.galnero.my.family.FmlyApp

internal object ProfileScreenDisposeEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                FmlyApp.sendLog("Profile screen")
            }
        }
    }
}
