package com.galnero.my.family

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.PolicyActivity
import com.galnero.my.family.ui.base.UiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The paywall and the purchase (job 24). The Play Billing stand-in lists its catalogue and answers unpaid,
 * so every path ends unpaid unless the test itself posts a purchase.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PaymentTest {
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val activity get() = compose.activity
    private val main get() = activity.viewModel
    private val billing get() = activity.billingManager
    private fun premium() = main.uiState.value.ifSuccess!!.premium
    private fun until(condition: () -> Boolean) = settleUntil { compose.waitForIdle(); condition() }
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun tap(text: String) = until { shows(text) }.also { compose.onAllNodesWithText(text).onLast().performClick() }
    private fun opened() = shadowOf(activity).nextStartedActivity.takeIf { it.component?.className == PolicyActivity::class.java.name }?.getStringExtra("url")

    /** An unpaid user whose onboarding is finished starts the app a second time: the map sends them to the paywall. */
    private fun secondStart() {
        // Compose is idled only once the map state is loaded: in one full run, idling it on the onboarding never ended.
        settleUntil { main.uiState.value is UiState.Onboarding }
        val accounts = main.privateField("accountRepository") as AccountRepository
        runBlocking {
            assertTrue(accounts.login())
            accounts.updateAccountBoardStep(BoardStep.FINISHED)
            activity.settingsManager.update { it.copy(openCount = 2) }
        }
        main.loadAccount()
        settleUntil { main.uiState.value is UiState.Success }
        until { shows("Get Premium") }
    }

    /** The paywall lists the store's catalogue (weekly: a free-trial offer and a plain one; monthly). */
    private fun paywallWithOffers() {
        secondStart()
        until { shows("1 WEEK") && shows("1 MONTH") }
    }

    private fun storeLog() = ShadowLog.getLogsForTag("PlayBilling").map { it.msg }

    private fun purchase(acknowledged: Boolean) =
        Purchase("""{"orderId":"GPA.1","productIds":["weekly"],"purchaseToken":"token-1","purchaseState":1,"acknowledged":$acknowledged}""", "signature")

    @Test
    fun unpaidUserBuysNothingAtTheStoreAndLeavesThePaywallUnpaid() {
        assertFalse(runBlocking { billing.isPremium() })
        paywallWithOffers()
        // Regular price: the dearest phase of all offers; trial: the cheapest phase of a multi-phase offer.
        assertTrue(shows("3 days for free, then \$4.99/week") && shows("\$14.99/month"))
        compose.onNodeWithText("Continue").assertIsEnabled()
        tap("Continue")
        // The store's sheet opens with the offer that has the cheapest phase, and is closed without buying.
        until { storeLog() == listOf("purchase sheet: weekly, offer weekly-plan:free-trial", "purchase sheet closed without a purchase") }
        settle(500)
        assertTrue(shows("Get Premium"))
        assertFalse(premium())
        tap("Privacy policy")
        assertEquals("file:///android_asset/privacy.html", opened())
        tap("Terms of use")
        assertEquals("file:///android_asset/terms.html", opened())
        assertTrue(runBlocking { activity.settingsManager.getValue().firstPayment })
        tap("Skip")
        until { !shows("Get Premium") }
        assertFalse(premium())
        until { runBlocking { !activity.settingsManager.getValue().firstPayment } } // the first session is logged on leaving
    }

    @Test
    fun aPurchaseReportedToTheAppIsRefusedByTheBackendAndStaysUnpaid() {
        paywallWithOffers()
        tap("Continue")
        assertEquals("weekly", (activity.privateField("eventValues") as Map<*, *>)["product_id"])
        // A purchase reported to the app: the store holds no such purchase to acknowledge, and the backend refuses to validate it.
        (billing.privateField("purchasesUpdatedListener") as PurchasesUpdatedListener)
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase(false)))
        settle(2000)
        assertTrue(shows("Get Premium"))
        assertFalse(premium())
        assertNull(billing.purchaseAction.value)
    }

    @Test
    fun aPurchasePostedByTheBillingManagerTurnsPremiumOnLeavesThePaywallAndSetsItsAnalytics() {
        paywallWithOffers()
        tap("Continue")
        billing.purchaseAction.postValue(purchase(true)) // paid: set by the test
        until { !shows("Get Premium") }
        assertTrue(premium())
        assertEquals(
            mapOf("price" to "$4.99", "price_amount" to 4.99, "currency" to "USD", "product_id" to "weekly", "trial" to "true", "order_id" to "GPA.1"),
            activity.privateField("eventValues"),
        )
    }
}
