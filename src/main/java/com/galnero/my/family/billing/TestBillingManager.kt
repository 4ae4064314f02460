/*
 * Simulates billing with fixed data and delays instead of a store connection. init waits, fills a
 * hard-coded product list on the main dispatcher and reports success. getBillings filters that
 * list by product id, and purchaseProduct later posts a purchase built from constant JSON to
 * purchaseAction.
 */
package com.galnero.my.family.billing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.galnero.my.family.ui.BaseAppActivity
import com.galnero.my.family.util.AppLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val log = AppLogger(TestBillingManager::class)

class TestBillingManager(
    override val ioDispatcher: CoroutineDispatcher,
    override val mainDispatcher: CoroutineDispatcher,
    override val appScope: CoroutineScope,
    override val appCtx: Context,
) : BillingManager {

    // Null until initProducts runs from init's delayed block, so getBillings called before then
    // returns an empty list.
    private var products: List<InApp>? = null
    override val purchaseAction: MutableLiveData<Purchase> = MutableLiveData<Purchase>()

    init {
        log.e("create")
    }

    override fun init(listener: (isOk: Boolean) -> Unit) {
        appScope.launch {
            // Waits 3 seconds, so the listener is never called straight from init, and products is
            // set before listener(true) runs.
            delay(3000)
            withContext(mainDispatcher) {
                initProducts()
                listener(true)
            }
        }
    }

    // Switches to the IO dispatcher only to return false, so isPremium never reports a premium
    // user.
    override suspend fun isPremium(): Boolean = withContext(ioDispatcher) { false }


    override fun purchaseProduct(activity: BaseAppActivity, key: String) {
        log.e("purchaseProduct: $key")
        appScope.launch {
            // Waits 10 seconds before posting; postValue works from whatever thread appScope runs
            // on.
            delay(10000)
            purchaseAction.postValue(
                Purchase(
                    "{\"menu\": {\n" +
                            "  \"id\": \"file\",\n" +
                            "  \"value\": \"File\",\n" +
                            "  \"popup\": {\n" +
                            "    \"menuitem\": [\n" +
                            "      {\"value\": \"New\", \"onclick\": \"CreateNewDoc()\"},\n" +
                            "      {\"value\": \"Open\", \"onclick\": \"OpenDoc()\"},\n" +
                            "      {\"value\": \"Close\", \"onclick\": \"CloseDoc()\"}\n" +
                            "    ]\n" +
                            "  }\n" +
                            "}}", ""
                )
            )
        }
    }

    override fun onDestroy() {
        log.e("onDestroy: ")
    }

    override fun getBillings(skuList: List<String>): List<InApp> {
        log.e("getBillings")
        // Keeps only products whose id is in skuList, in stored order; for example, ["weekly"]
        // yields just the Weekly Plan.
        return products
            ?.filter { skuList.contains(it.productId) }
            ?: listOf()
    }

    private fun initProducts() {
        // Only the monthly plan carries this introductory offer; the weekly plan passes null.
        val introductory = Introductory("0.99", "US$", 0.99F, "P3D")
        products = listOf(
            InApp(
                "monthly",
                "Monthly Plan",
                "19.99",
                "US$",
                19.99F,
                "P1M",
                introductory
            ),
            InApp(
                "weekly",
                "Weekly Plan",
                "7.99",
                "US$",
                7.99F,
                "P1W",
                null
            ),
        )
    }
}
