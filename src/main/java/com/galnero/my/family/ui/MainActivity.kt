/*
 * Hosts the app's Compose UI and connects it to billing, location and purchase analytics. onCreate
 * starts billing, holds the first frame until the view model stops loading, sets the Compose
 * content and registers a broadcast receiver that feeds locations into MainViewModel.
 * purchaseProduct stores the chosen product's price data in eventValues before starting the
 * purchase. When billing later reports the purchase, sendPurchaseAnalytics adds the order id and
 * sends those values through FmlyApp.sendFirebaseEvent and AppEventsLogger. onStart and onStop
 * pair the exact-coordinates receiver with location updates, and onDestroy undoes what onCreate
 * registered.
 */
package com.galnero.my.family.ui

import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.di.modules.IoDispatcher
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.billing.BillingManager
import com.galnero.my.family.billing.InApp
import com.galnero.my.family.data.local.location.LocationProvider
import com.galnero.my.family.data.local.location.NotifyLocationReceiverHelper
import com.galnero.my.family.receiver.ExactCoordinatesReceiver
import com.galnero.my.family.ui.base.events.Events
import com.galnero.my.family.ui.base.events.GpsErrorEvent
import com.galnero.my.family.ui.theme.FmlyTheme
import com.galnero.my.family.util.checkPermissionGranted
import com.galnero.my.family.util.detectCountry
import com.galnero.my.family.util.registerAppReceiver
import dagger.hilt.android.AndroidEntryPoint
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * File-level logger; MainActivityCopyLocationsFile in this package also writes through it.
 */
internal val log = AppLogger(MainActivity::class)


@AndroidEntryPoint(BaseAppActivity::class)
class MainActivity : Hilt_MainActivity() {

    companion object {
        /**
         * Keys shared between purchaseProduct, which stores the values, and sendPurchaseAnalytics,
         * which reads them back out of the bundle.
         */
        private const val EVENT_PRICE_AMOUNT = "price_amount"
        private const val EVENT_CURRENCY = "currency"
        private const val EVENT_ORDER_ID = "order_id"

        const val REQUEST_LOCATION_SETTINGS = 780
        const val REQUEST_LOCATIONS_DOCUMENT = 932
    }

    // A new receiver replaces this one on each onStart, and onStop unregisters it.
    private var exactCoordinatesModeReceiver: ExactCoordinatesReceiver? = null

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var locationProvider: LocationProvider

    internal val viewModel: MainViewModel by viewModels()

    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    // Created once in onCreate and unregistered in onDestroy; non-null means a receiver is already
    // registered.
    private var locationReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The premium check runs only from the init callback, after BillingManager has finished
        // setting up.
        billingManager.init {
            lifecycleScope.launch(block = MainActivityOnCreateClosure1x1(this@MainActivity))
        }
        // Each emitted purchase sets premium before any analytics run.
        billingManager.purchaseAction.observe(this) { purchase ->
            viewModel.updatePremium(true)
            // Catches exceptions from the synchronous part of sendPurchaseAnalytics, such as a
            // null purchase or an unsupported value type, and reports them as non-fatal; the
            // coroutine launched inside it is not covered by this catch.
            try {
                sendPurchaseAnalytics(purchase!!)
            } catch (e: Exception) {
                FmlyApp.logNonFatal(e)
            }

            log.i("successfully payment purchase = $purchase")
        }
        viewModel.updateDetectedCountry(detectCountry("us"))

        // let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        )

        val content: View = findViewById(android.R.id.content)
        // Returning false from onPreDraw cancels the frame, so the window stays undrawn while
        // viewModel.isLoading is true. Once loading ends, the listener removes itself so later
        // frames skip the check.
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Check whether the initial data is ready.
                    return if (!viewModel.isLoading.value) {
                        // The content is ready. Start drawing.
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    } else {
                        // The content isn't ready. Suspend drawing.
                        false
                    }
                }
            }
        )
        setContent {
            TransparentSystemBars()

            FmlyTheme { MainActivityContent(this@MainActivity)() }
        }
        registerLocationReceiver()
    }

    private fun sendPurchaseAnalytics(purchase: Purchase) {
        // Install-age logging runs in its own coroutine and may finish after the synchronous
        // events below.
        lifecycleScope.launch {
            val timeInstall = settingsManager.getValue().timeInstall
            val difference = System.currentTimeMillis() - timeInstall
            // calculate difference from millis to days
            val daysDifference = difference / 1000 / 60 / 60 / 24
            log.d("days after install: $daysDifference")
            val additionalData = when {
                daysDifference <= 1 -> {
                    "24h_purchase"
                }

                daysDifference <= 7 -> {
                    "week_purchase"
                }

                else -> {
                    ""
                }
            }
            FmlyApp.sendLog("Successful Payment $additionalData")
        }

        // An empty products list gives null, which maps to "unknown".
        val additionalData = when (purchase.products.firstOrNull()) {
            "weekly" -> "week"
            "monthly" -> "month"
            else -> "unknown"
        }
        FmlyApp.sendLog("payment_screen_${additionalData}_successful")

        // Adds the order id to the values purchaseProduct stored; if purchaseProduct was not
        // called on this instance, the map holds only this entry.
        eventValues[EVENT_ORDER_ID] = purchase.orderId ?: ""

        val bundle = Bundle()
        // Only String and Double values are copied; any other type throws
        // IllegalArgumentException, which the caller's catch reports.
        eventValues.forEach {
            when (val value = it.value) {
                is String -> {
                    bundle.putString(it.key, value)
                }

                is Double -> {
                    bundle.putDouble(it.key, value)
                }

                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
        FmlyApp.sendFirebaseEvent("subs_purchase_completed", bundle)

        // The Facebook purchase event reuses the same bundle, with the order id also set as the
        // content id.
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, bundle.getString(EVENT_ORDER_ID))
        // Going through toString keeps the short decimal form, so 4.99 becomes BigDecimal 4.99
        // rather than the exact binary expansion of the double. A missing amount reads as 0.0.
        val amount = bundle.getDouble(EVENT_PRICE_AMOUNT).toString().toBigDecimal()
        Currency.getInstance(bundle.getString(EVENT_CURRENCY)).also { currency ->
            AppEventsLogger.newLogger(this).logPurchase(amount, currency, bundle)
        }
    }

    private val eventValues = mutableMapOf<String, Any>()

    fun purchaseProduct(item: InApp) {
        // Cleared first so values from a product chosen earlier do not carry into this purchase's
        // analytics.
        eventValues.clear()
        eventValues["price"] = item.price ?: ""
        eventValues[EVENT_PRICE_AMOUNT] = item.priceAmountRounded ?: 0.0
        eventValues[EVENT_CURRENCY] = item.priceCurrencyCode ?: ""
        eventValues["product_id"] = item.productId
        eventValues["trial"] = item.freeTrialPeriod.toString()

        FmlyApp.sendLog("PaymentScreen_Continue")
        val additionalData = when (item.productId) {
            "weekly" -> "week"
            "monthly" -> "month"
            else -> "unknown"
        }
        FmlyApp.sendLog("payment_screen_${additionalData}_continue")
        billingManager.purchaseProduct(this, item.productId)
    }

    override fun onStart() {
        super.onStart()
        exactCoordinatesModeReceiver = ExactCoordinatesReceiver(locationProvider).also {
            it.register(this)
        }
        // Location updates are attempted on every onStart; onStop stops them.
        checkPermission()
    }

    override fun onStop() {
        super.onStop()
        exactCoordinatesModeReceiver?.let { unregisterReceiver(it) }
        locationProvider.stopLocationUpdates()
    }

    private fun checkPermission() {
        if (checkPermissionGranted(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            lifecycleScope.launch {
                val retryCount = settingsManager.getValue().locationErrorOccurredCount
                // Updates start only while the stored error count is at most 5; at 6 or more, a
                // non-fatal is logged instead and no updates start.
                if (retryCount <= 5) {
                    locationProvider.startLocationUpdates(this@MainActivity)
                } else {
                    FmlyApp.logNonFatal("checkPermission: retryCount = $retryCount")
                }
            }
        } else {
            // permissions are missing although the UI state has already loaded
            if (viewModel.uiState.value.ifSuccess != null) {
                FmlyApp.logNonFatal("checkPermission: locations permissions not granted")
            }
        }
    }

    private fun registerLocationReceiver() {
        // Guards against registering a second receiver.
        if (locationReceiver == null) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {
                    val latLng = NotifyLocationReceiverHelper.getLatLng(intent)
                    viewModel.updateLocation(latLng)
                }
            }
            registerAppReceiver(receiver, "com.galnero.my.family.receiver.notify_location")
            locationReceiver = receiver
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        locationReceiver?.let { unregisterReceiver(it) }
        billingManager.onDestroy()
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    fun logPaymentFirstSession() {
        lifecycleScope.launch {
            val manager = settingsManager
            val appSettings = manager.getValue()

            // The flag is cleared before logging, so the first-session event is sent only while
            // the stored flag is still true.
            if (appSettings.firstPayment) {
                manager.update(MainActivityClearFirstPayment)
                FmlyApp.sendLog("payment_screen_first_session")
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log.i("onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
        // Results for any other request code go to the superclass.
        when (requestCode) {
            REQUEST_LOCATION_SETTINGS -> {
                // A successful location-settings result runs checkPermission again so updates can
                // start.
                if (resultCode == Activity.RESULT_OK) {
                    checkPermission()
                }
            }
            REQUEST_LOCATIONS_DOCUMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.data?.let {
                        copyLocationsFile(it)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Reading and writing run on the injected IO dispatcher; lifecycleScope cancels the job if the
    // activity is destroyed.
    private fun copyLocationsFile(uri: Uri): Job = lifecycleScope.launch {
        withContext(ioDispatcher, MainActivityCopyLocationsFile(this@MainActivity, uri))
    }

    // Starts a fresh MainActivity. finishAffinity then finishes this activity and those below it
    // in the task, leaving the new instance.
    fun restart() {
        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity()
    }

    fun onStartLocationProviderError() {
        Events.onNewEvent(GpsErrorEvent)
    }
}
