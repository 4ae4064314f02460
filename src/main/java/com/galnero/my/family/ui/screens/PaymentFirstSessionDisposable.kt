/*
 * A DisposableEffect result that calls the activity's logPaymentFirstSession when the effect is
 * disposed.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.galnero.my.family.ui.MainActivity

internal class PaymentFirstSessionDisposable(
    private val activity: MainActivity
): DisposableEffectResult {
    override fun dispose() {
        activity.logPaymentFirstSession()
    }
}
