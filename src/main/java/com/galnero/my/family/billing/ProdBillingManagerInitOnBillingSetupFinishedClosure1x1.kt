package com.galnero.my.family.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Loads the product details, then reports the result to the listener on the main dispatcher.
internal class ProdBillingManagerInitOnBillingSetupFinishedClosure1x1(
    private val manager: ProdBillingManager,
    private val listener: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isOk = manager.queryProductDetails()
        // The listener may touch UI, so it runs on the main dispatcher even though the query ran
        // elsewhere.
        withContext(manager.mainDispatcher) {
            listener(isOk)
        }
    }
}
