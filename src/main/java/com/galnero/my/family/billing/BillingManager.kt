/*
 * Declares the billing contract: implementations hold an application context, a coroutine scope
 * and IO and main dispatchers, and publish purchases through a LiveData. init reports readiness
 * through a Boolean callback, and products are looked up by key lists. The companion fixes the
 * product keys.
 */
package com.galnero.my.family.billing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.galnero.my.family.ui.BaseAppActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface BillingManager {
    val appCtx: Context
    val appScope: CoroutineScope
    val ioDispatcher: CoroutineDispatcher
    val mainDispatcher: CoroutineDispatcher

    val purchaseAction: MutableLiveData<Purchase>

    // maybe there is more elegant way to get product details than as a lambda method.
    fun init(listener: (init: Boolean) -> Unit)

    fun onDestroy()
    fun purchaseProduct(activity: BaseAppActivity, key: String)

    suspend fun isPremium(): Boolean

    fun getBillings(skuList: List<String>): List<InApp>?

    companion object {
        const val MONTH = "monthly"

        const val WEEK = "weekly"

        val LIST_OF_PRODUCTS = listOf(
            WEEK,
            MONTH
        )

        // Derived from LIST_OF_PRODUCTS, so with WEEK and MONTH it is 2 and follows any change to
        // that list.
        val expectedProductDetailsCount: Int
            get() {
                return LIST_OF_PRODUCTS.size
            }
    }
}
