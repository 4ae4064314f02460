/*
 * Coroutine body launched once billing is initialised; it asks BillingManager for premium status
 * and passes the answer to MainViewModel.
 */
package com.galnero.my.family.ui

import kotlinx.coroutines.CoroutineScope

internal class MainActivityOnCreateClosure1x1(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isPremium = activity.billingManager.isPremium()
        activity.viewModel.updatePremium(isPremium)
    }
}
