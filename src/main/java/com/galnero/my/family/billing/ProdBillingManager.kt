/*
 * Wraps the Play Billing client for subscription products: it connects, loads product details into
 * a map keyed by product id, launches purchase flows, acknowledges purchases and maps details to
 * InApp values. The BillingClient is built at construction with a listener that hands OK,
 * non-empty purchase updates to a coroutine on appScope, and connection setup likewise continues
 * on appScope once it reports OK. queryProductDetails must have posted its map, and the main
 * thread must have delivered it, before purchaseProduct or getBillings can find anything, since
 * both read the LiveData's current value. Client calls are awaited on ioDispatcher, and the
 * acknowledgement callback runs on mainDispatcher.
 */
@file:JvmName("ProdBillingManagerKt")

package com.galnero.my.family.billing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.ui.BaseAppActivity
import kotlin.jvm.JvmInline
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galnero.my.family.util.AppLogger

private val log = AppLogger(ProdBillingManager::class)

/** The product details by product id, as queryProductDetails posts them. */
typealias PostedValue = Map<String, ProductDetails>

/**
 * Builds ProdBillingManagerPurchasesUpdatedListenerClosure1x1 from the purchases and this manager
 * and invokes it with the calling coroutine scope; the purchases listener is its only caller here.
 */
private suspend fun CoroutineScope.processPurchases(purchases: List<Purchase>, manager: ProdBillingManager) =
    ProdBillingManagerPurchasesUpdatedListenerClosure1x1(purchases, manager).invoke(this)

/**
 * Invoked from init's OK branch inside an appScope coroutine, carrying the caller's listener on to
 * ProdBillingManagerInitOnBillingSetupFinishedClosure1x1.
 */
private suspend fun CoroutineScope.onSetupFinished(manager: ProdBillingManager, listener: (Boolean) -> Unit) =
    ProdBillingManagerInitOnBillingSetupFinishedClosure1x1(manager, listener).invoke(this)

/**
 * Called by acknowledge on mainDispatcher, and only after the backend validated the subscription.
 */
private suspend fun CoroutineScope.onAcknowledged(manager: ProdBillingManager, purchase: Purchase) =
    ProdBillingManagerAcknowledgeClosure2(manager, purchase).invoke(this)

class ProdBillingManager(
    override val ioDispatcher: CoroutineDispatcher,
    override val mainDispatcher: CoroutineDispatcher,
    override val appScope: CoroutineScope,
    override val appCtx: Context,
    private val accountRepository: AccountRepository,
) : BillingManager {

    // The listener is implemented when initializing BillingClient.
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        log.i("purchasesUpdatedListener: billingResult=$billingResult, purchases = $purchases")
        // Only an OK result with at least one purchase goes further; any other response code, or a
        // null or empty list, is logged above and dropped.
        if (billingResult.responseCode == BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            // The listener is a plain callback, so the suspend processing is moved into a
            // coroutine on appScope.
            appScope.launch {
                processPurchases(purchases, this@ProdBillingManager)
            }
        }
    }

    // Set in the init block below; Kotlin runs initializers in declaration order, so
    // purchasesUpdatedListener above already exists when the builder receives it.
    private var billingClient: BillingClient

    override val purchaseAction = MutableLiveData<Purchase>()
    // Written only by queryProductDetails via postValue and read synchronously through value, so
    // it stays null until the first posted map reaches the main thread.
    private val productsWithProductDetails = MutableLiveData<PostedValue>()

    init {
        // Pending purchases are enabled, so updates can carry purchases not yet in the PURCHASED
        // state; acknowledge leaves those untouched.
        billingClient = BillingClient.newBuilder(appCtx)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Start a billing connection.
     */

    override fun init(listener: (Boolean) -> Unit) {
        // startConnection answers asynchronously; the caller's listener is handed on only on the
        // OK path, while the failure branch and the disconnect callback just log, so the listener
        // is not reached from them.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log.i("billing Connected $billingResult")

                if (billingResult.responseCode == BillingResponseCode.OK) {
                    appScope.launch {
                        onSetupFinished(this@ProdBillingManager, listener)
                    }
                } else {
                    log.e("startConnection failed: $billingResult")
                }
            }

            override fun onBillingServiceDisconnected() {
                log.e("billing Disconnected")
            }
        })
    }

    /**
     * In order to make purchases, you need the [ProductDetails] for the item or subscription.
     */

    suspend fun queryProductDetails(): Boolean {

        // One SUBS product entry is built for each id in BillingManager.LIST_OF_PRODUCTS.
        val params = QueryProductDetailsParams.newBuilder().apply {

            this.setProductList(
                BillingManager.LIST_OF_PRODUCTS.map { product ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }.toList()
            )
        }.build()

        // The suspend query is awaited on ioDispatcher and its result is read back in the caller's
        // context.
        val productDetailsResult = withContext(ioDispatcher) {
            billingClient.queryProductDetails(params)
        }

        val billingResult = productDetailsResult.billingResult
        val productDetailsList = productDetailsResult.productDetailsList

        val billingResponse = BillingResponse(billingResult.responseCode)

        val debugMessage = billingResult.debugMessage

        // Returns true only for OK with a non-empty list. A non-OK response posts nothing, so an
        // earlier map stays in place, while OK with no products replaces it with an empty map.
        return if (billingResponse.isOk) {
            if (!productDetailsList.isNullOrEmpty()) {
                // associateBy keeps insertion order, and for a duplicated product id the later
                // entry wins.
                val postedValue: PostedValue = productDetailsList.associateBy { it.productId }
                logProductDetailsCountInfo(postedValue)
                log.i("productsWithProductDetails: $postedValue")
                productsWithProductDetails.postValue(postedValue)
                true
            } else {
                productsWithProductDetails.postValue(mapOf())
                logEmptyProductDetailsList()
                false
            }
        } else {
            log.e("onProductDetailsResponse: ${billingResponse.code} $debugMessage")
            FmlyApp.sendLog("Billings ${billingResponse.code} $debugMessage")
            false
        }
    }

    private fun logProductDetailsCountInfo(postedValue: PostedValue) {

        val actualCount = postedValue.size

        // For example, with an expected count of 3 and two details found, this logs an error,
        // sends "Billings not equals count" and reports "2" as the found count.
        if (actualCount == BillingManager.expectedProductDetailsCount) {
            log.i("onProductDetailsResponse: Found $actualCount ProductDetails")
            log.i("Billings == count")
            FmlyApp.sendLog("Billings equals count")
        } else {
            log.e("Billings != count")
            FmlyApp.sendLog("Billings not equals count")

            logInvalidProductDetails(actualCount.toString())
        }

    }

    private fun logEmptyProductDetailsList() {

        // The literal text "null" is reported as the found count even when the list was empty
        // rather than null.
        logInvalidProductDetails("null")

        log.e("Billings isNullOrEmpty")
        FmlyApp.sendLog("Billings isNullOrEmpty")
    }

    private fun logInvalidProductDetails(actual: String) {

        log.e(
            "onProductDetailsResponse: Expected ${BillingManager.expectedProductDetailsCount}, Found $actual ProductDetails. " +
                    "Check to see if the products you requested are correctly published " +
                    "in the Google Play Console."
        )

    }

    // True when the SUBS purchase query returns at least one purchase; its response code, the
    // purchase states and acknowledgement are not inspected.
    override suspend fun isPremium(): Boolean {
        return withContext(ioDispatcher) {
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)

            val purchasesResult = billingClient.queryPurchasesAsync(queryPurchasesParams.build())
            purchasesResult.purchasesList.isNotEmpty()
        }
    }

    /**
     * Builds the billing flow params for an in-app product or subscription.
     * @param productDetails the product/subscription for purchase.
     * @param offerToken the least priced offer's offer id token returned by
     * [leastPricedOfferToken].
     */
    private fun billingFlowParamsBuilder(
        productDetails: ProductDetails,
        offerToken: String
    ) =
        BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                    .setOfferToken(offerToken).build()
            )
        ).build()

    /**
     * Returns the offer token of the offer that has the lowest priced pricing phase,
     * or an empty string if there is no such offer.
     */
    private fun leastPricedOfferToken(
        offerDetails: List<ProductDetails.SubscriptionOfferDetails>
    ): String {
        // Scans every pricing phase of every offer and keeps the token of the offer owning the
        // single cheapest phase. For example, offers A with phases 0 and 4990000 micros and B with
        // 2990000 give A's token. Strict less-than keeps the first offer on ties.
        var offerToken = String()
        var leastPricedOffer: ProductDetails.SubscriptionOfferDetails
        var lowestPrice = Long.MAX_VALUE

        if (offerDetails.isNotEmpty()) {
            for (offer in offerDetails) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    if (price.priceAmountMicros < lowestPrice) {
                        lowestPrice = price.priceAmountMicros
                        leastPricedOffer = offer
                        offerToken = leastPricedOffer.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * Retrieves the eligible [ProductDetails.SubscriptionOfferDetails]; currently every offer is eligible.
     */
    private fun retrieveEligibleOffers(
        offerDetails: List<ProductDetails.SubscriptionOfferDetails>,
    ): List<ProductDetails.SubscriptionOfferDetails> {

        // Every offer passes; the result is a new list with the same offers.
        val eligibleOffers = offerDetails.toList()

        return eligibleOffers
    }

    override fun purchaseProduct(activity: BaseAppActivity, key: String) {
        // Missing details, from no map posted yet or an unknown key, log and return without
        // starting a flow.
        val productDetails = productsWithProductDetails.value?.get(key)
        if (productDetails == null) {
            log.e("purchaseProduct: key not found")
            return
        }
        // Details without subscription offers give null here, so no token is computed and no flow
        // is launched.
        val eligibleOffers: List<ProductDetails.SubscriptionOfferDetails>? =
            productDetails.subscriptionOfferDetails?.let { retrieveEligibleOffers(it) }

        val leastPricedOfferToken: String? =
            eligibleOffers?.let { leastPricedOfferToken(it) }

        leastPricedOfferToken?.let {
            val offerParams = billingFlowParamsBuilder(productDetails, it)
            billingClient.launchBillingFlow(activity, offerParams)
        }
    }

    /**
     * Acknowledge a purchase, then validate the subscription with the backend.
     *
     * @param purchase the subscription purchase to be acknowledged.
     */
    suspend fun acknowledge(purchase: Purchase) {

        // Only PURCHASED purchases not yet acknowledged are handled; pending or already
        // acknowledged ones return without any call.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)

                val acknowledgePurchaseResult = withContext(ioDispatcher) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }

                log.i("acknowledgePurchase: result = $acknowledgePurchaseResult")

                val purchaseToken = purchase.purchaseToken
                // Uses the first product id of the purchase; first() throws if the products list
                // is empty.
                val productId = purchase.products.first()
                // The acknowledge result is only logged; validation through accountRepository
                // follows, and the callback runs only when it returns true.
                if (accountRepository.validateSubscription(purchaseToken, productId)) {
                    // Notify on the main thread once the backend has validated the subscription.
                    withContext(mainDispatcher) { onAcknowledged(this@ProdBillingManager, purchase) }
                }
            }
        }
    }

    override fun onDestroy() {
        // Ends the connection that init started.
        billingClient.endConnection()
    }

    override fun getBillings(skuList: List<String>): List<InApp> {
        // Keeps only product ids named in skuList, in the map's order; ids without posted details
        // are skipped, and an unposted map gives an empty list.
        val filteredProductDetails = productsWithProductDetails.value?.entries?.filter { entry ->
            entry.key in skuList
        } ?: listOf()

        return filteredProductDetails.map { entry -> entry.value.toInApp() }
    }

    // TODO clarify formatted price (with symbol?) and price value (Float?) for Introductory and InApp
    private fun ProductDetails.toInApp(): InApp {
        // The base phase is the most expensive phase over all offers and the introductory one the
        // cheapest phase within multi-phase offers; with no offers both are null, and so are the
        // matching InApp fields.
        val basePricingPhase = getBasePricingPhase(this)
        val introductoryPricingPhase = getIntroductoryPricingPhase(this)

        return InApp(
            productId = this.productId,
            name = this.name,
            price = basePricingPhase?.formattedPrice,
            billingPeriod = basePricingPhase?.billingPeriod,
            priceCurrencyCode = basePricingPhase?.priceCurrencyCode,
            priceAmount = basePricingPhase?.let { calcPriceAmount(it) },
            introductory = introductoryPricingPhase?.let { it ->
                Introductory(
                    price = it.formattedPrice,
                    billingPeriod = it.billingPeriod,
                    priceCurrencyCode = it.priceCurrencyCode,
                    priceAmount = calcPriceAmount(it)
                )
            }
        )
    }

    private fun calcPriceAmount(pricingPhase: ProductDetails.PricingPhase): Float {
        // Converts micros to units, for example 4990000 micros to 4.99.
        return pricingPhase.priceAmountMicros.toFloat() / 1000 / 1000
    }

    private fun getBasePricingPhase(productDetails: ProductDetails): ProductDetails.PricingPhase? {
        var basePricingPaseResult: ProductDetails.PricingPhase? = null
        
        productDetails.subscriptionOfferDetails?.forEach { subscriptionOfferDetails ->
            val pricingPhaseList = subscriptionOfferDetails.pricingPhases.pricingPhaseList
            pricingPhaseList.forEach { pricingPhase ->
                if (basePricingPaseResult==null) {
                    basePricingPaseResult = pricingPhase
                }
                // Strict less-than replaces the kept phase only with a higher price, so the result
                // is the highest-priced phase and the first one wins ties. For example, phases of
                // 0, 4990000 and 2990000 micros give the 4990000 phase.
                if (basePricingPaseResult?.priceAmountMicros!! < pricingPhase.priceAmountMicros) {
                    basePricingPaseResult = pricingPhase
                }
            }
        }

        return basePricingPaseResult
    }

    private fun getIntroductoryPricingPhase(productDetails: ProductDetails): ProductDetails.PricingPhase? {
        var introductoryPricingPhaseResult: ProductDetails.PricingPhase? = null

        productDetails.subscriptionOfferDetails?.forEach { subscriptionOfferDetails ->
            if (subscriptionOfferDetails.pricingPhases.pricingPhaseList.size > 1) {
                val pricingPhaseList = subscriptionOfferDetails.pricingPhases.pricingPhaseList
                pricingPhaseList.forEach { pricingPhase ->

                    if (introductoryPricingPhaseResult==null) {
                        introductoryPricingPhaseResult = pricingPhase
                    }
                    // Strict greater-than keeps the cheapest phase seen, so an offer with phases
                    // of 0 and 4990000 micros yields the 0 phase.
                    if (introductoryPricingPhaseResult?.priceAmountMicros!! > pricingPhase.priceAmountMicros) {
                        introductoryPricingPhaseResult = pricingPhase
                    }
                }
            }
        }

        return introductoryPricingPhaseResult
    }

    @JvmInline
    private value class BillingResponse(val code: Int) {

        /**
         * Each category getter checks membership in a set built on every access.
         */
        val isRecoverableError: Boolean
            get() = code in setOf(
                BillingResponseCode.ERROR,
                BillingResponseCode.SERVICE_DISCONNECTED
            )

        val isNonrecoverableError: Boolean
            get() = code in setOf(
                BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingResponseCode.BILLING_UNAVAILABLE,
                BillingResponseCode.DEVELOPER_ERROR
            )

        val isTerribleFailure: Boolean
            get() = code in setOf(
                BillingResponseCode.ITEM_UNAVAILABLE,
                BillingResponseCode.FEATURE_NOT_SUPPORTED,
                BillingResponseCode.ITEM_NOT_OWNED,
                BillingResponseCode.USER_CANCELED
            )

        val canFailGracefully: Boolean
            get() = code == BillingResponseCode.ITEM_ALREADY_OWNED

        val isOk
            get() = code == BillingResponseCode.OK
    }

}
