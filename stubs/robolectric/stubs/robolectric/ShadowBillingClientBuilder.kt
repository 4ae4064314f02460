// Stand-in for Google Play Billing (the Play Store's billing service, which cannot be reached here, so the
// served client never connects): the connection succeeds; the product query answers the products asked for
// from the store's catalogue (stubs/robolectric/billing-catalogue.json, in the store's product format); this
// user owns no purchases; the purchase sheet opens and is closed without buying (USER_CANCELED), and the store
// holds no purchase to acknowledge. Nothing here makes a user paid. The client builder hands out this store's
// client (the served one cannot be instrumented by Robolectric); it answers the members the app's billing
// manager calls, and no others.
package stubs.robolectric

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(BillingClient.Builder::class)
class ShadowBillingClientBuilder {
    @RealObject
    private lateinit var builder: BillingClient.Builder
    private var listener: PurchasesUpdatedListener? = null

    @Implementation
    fun setListener(listener: PurchasesUpdatedListener): BillingClient.Builder = builder.also { this.listener = listener }

    @Implementation
    fun build(): BillingClient = StoreBillingClient(listener!!)
}

/** The store's billing client: unpaid, with the catalogue's products. */
private class StoreBillingClient(private val purchasesUpdatedListener: PurchasesUpdatedListener) : BillingClient() {

    override fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // the params' product list: each product's id (zza) and type (zzb)
        val asked = (params.zza() as List<*>).map { (it as QueryProductDetailsParams.Product).zza() to it.zzb() }
        val products = catalogue().filter { (it.getString("productId") to it.getString("type")) in asked }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), products.map { productDetails(it.toString()) })
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), emptyList())
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // the params' products: each one's details (zza) and chosen offer token (zzb)
        params.zzh().forEach {
            (it as BillingFlowParams.ProductDetailsParams).let { product -> Log.i(TAG, "purchase sheet: ${product.zza().productId}, offer ${product.zzb()}") }
        }
        Handler(Looper.getMainLooper()).post {
            Log.i(TAG, "purchase sheet closed without a purchase")
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        }
        return result(BillingResponseCode.OK)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED))
    }

    override fun endConnection() {
    }

    // Members the app does not call.
    override fun getConnectionState(): Int = unused()
    override fun isReady(): Boolean = unused()
    override fun isFeatureSupported(feature: String): BillingResult = unused()
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener): BillingResult = unused()
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener): BillingResult = unused()
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener): BillingResult = unused()
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener): Unit = unused()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener): Unit = unused()
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener): Unit = unused()
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener): Unit = unused()
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener): Unit = unused()
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener): Unit = unused()
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener): Unit = unused()
    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener): Unit = unused()
    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener): Unit = unused()
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener): Unit = unused()

    private companion object {
        const val TAG = "PlayBilling"

        fun unused(): Nothing = throw UnsupportedOperationException("not stood in for")

        fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

        fun catalogue(): List<JSONObject> {
            val text = StoreBillingClient::class.java.getResource("/billing-catalogue.json")!!.readText()
            return JSONArray(text).let { products -> (0 until products.length()).map { products.getJSONObject(it) } }
        }

        /** Product details as the store sends them: its JSON, read by the library's own (package-private) constructor. */
        fun productDetails(json: String): ProductDetails =
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    }
}
