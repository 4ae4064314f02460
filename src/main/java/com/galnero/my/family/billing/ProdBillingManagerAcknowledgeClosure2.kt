/*
 * When invoked as a suspend lambda, posts the stored purchase to the manager's purchaseAction live
 * data, which hands it to observers on the main thread.
 */
package com.galnero.my.family.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

/**
 * Posts a purchase for processing.
 */
internal class ProdBillingManagerAcknowledgeClosure2(
    private val manager: ProdBillingManager,
    private val purchase: Purchase,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.purchaseAction.postValue(purchase)
    }
}
