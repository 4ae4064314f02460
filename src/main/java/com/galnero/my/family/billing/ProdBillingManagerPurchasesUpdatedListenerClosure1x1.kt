/*
 * When invoked as a suspend lambda, passes each stored purchase to the manager's acknowledge in
 * list order; an empty list does nothing.
 */
package com.galnero.my.family.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

/**
 * Acknowledges all of the provided [purchases]
 */
internal class ProdBillingManagerPurchasesUpdatedListenerClosure1x1(
    private val purchases: List<Purchase>,
    private val manager: ProdBillingManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        purchases.forEach { purchase -> manager.acknowledge(purchase) }
    }
}
