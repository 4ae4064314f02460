/*
 * Robolectric tests that launch MainActivity and drive onboarding through Compose semantics, then
 * check both what is shown and what the account repository holds. Each test calls launch(), which
 * records the new activity in main so that board resolves BoardViewModel from the activity
 * currently running. The text helpers advance the Compose main clock in 100 ms steps and poll for
 * a text, and continueUntil taps Continue between polls. The @After hook closes whichever scenario
 * was launched last.
 */
package com.galnero.my.family

import android.Manifest
import android.telephony.TelephonyManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.onboarding.BoardViewModel
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** Jobs 1-6: cold start, onboarding, create profile, e-mail login, permissions, from MainActivity's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingTest {
    /**
     * Order 0 makes this the outer rule, so it is set up before the compose rule and torn down
     * after it; the network test stops its server and reuses the port.
     */
    @get:Rule(order = 0)
    val host = AppHost()

    /**
     * The empty rule launches nothing itself; it finds the Compose content of whatever activity
     * the scenario starts.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var main: MainActivity
    /**
     * Looked up on every use, so after a relaunch it resolves from the new activity, not from one
     * already closed.
     */
    private val board get() = ViewModelProvider(main)[BoardViewModel::class.java]

    private fun launch() {
        // onActivity runs its block before returning, so main is set as soon as launch() ends.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { main = it }
    }

    @After
    fun closeActivity() {
        // Without the guard, a test that fails before launching would throw again in teardown and
        // hide the first failure.
        if (::scenario.isInitialized) scenario.close()
    }

    /**
     * Unlike onNodeWithText, fetching all matching nodes does not fail when none match, so this
     * can be polled.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Lets time pass on the app's clocks (Compose animations and delays too) until the text shows. */
    private fun until(text: String) = settleUntil(20000) { compose.mainClock.advanceTimeBy(100); shows(text) }

    /** Taps Continue as a user does (on an intro the first tap only hurries its animation) until the text shows. */
    private fun continueUntil(text: String) = settleUntil(20000) {
        compose.mainClock.advanceTimeBy(100)
        // The target text is checked first, so no extra tap follows once it shows; the tap happens
        // only while Continue is on screen, and the block returns false so polling goes on after a
        // tap.
        shows(text) || run { if (shows("Continue")) compose.onNodeWithText("Continue").performClick(); false }
    }

    /** One tap on Continue, then the next step. */
    private fun next(text: String) {
        compose.onNodeWithText("Continue").performClick()
        until(text)
    }

    private fun toCreateProfile() {
        launch()
        settleUntil { !main.viewModel.isLoading.value } // the splash ends though no map renders here
        until("Always know where they are")
        continueUntil("Place notifications")
        continueUntil("Time together")
        continueUntil("Create your profile")
    }

    /** A finished account on this device, as a former run left it; the new process has no token yet. */
    private fun finishedAccount() = runBlocking {
        launch()
        // The token is cleared after marking the account FINISHED, so the next launch has to log
        // in again, as a new process would.
        board.accountRepository.run { login(); updateAccountBoardStep(BoardStep.FINISHED); sessionManager.accessToken = null }
        // Closing here makes the test's own launch() start a fresh activity.
        scenario.close()
    }

    @Test
    fun finishedAccountLogsInByDeviceIdAndOpensTheMap() {
        finishedAccount()
        launch()
        until("Places")
        // ifSuccess!! fails the test when the state is anything but Success.
        assertEquals(BoardStep.FINISHED, main.viewModel.uiState.value.ifSuccess!!.accountAndUser.account.boardStep)
    }

    @Test
    fun serverDownShowsNetworkProblemAndRetryLoadsOnceItIsBack() {
        // The port is kept so the replacement server listens at the URL the app already uses.
        val port = URI(host.server.url).port
        host.server.stop()
        // A server owned by this test, which it can stop and start again without touching host.
        val server = BackendServer(port).start()
        try {
            finishedAccount()
            // Stopped before launch, so the login that finishedAccount forced fails and the error
            // screen shows.
            server.stop()
            launch()
            until("Network problem")
            server.start()
            compose.onNodeWithText("Retry").performClick()
            until("Places")
        } finally {
            // Runs even when an assertion fails, so the server is not left running.
            server.stop()
        }
    }

    @Test
    fun withoutANetworkCountryTheSimCardsCountryIsTaken() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).run {
            setNetworkCountryIso("") // not registered on a network
            // The SIM code is lower case, while the check below expects "DE".
            setSimCountryIso("de")
        }
        launch()
        // A state that is not Onboarding gives null, so polling goes on.
        settleUntil { (main.viewModel.uiState.value as? UiState.Onboarding)?.country?.code == "DE" }
    }

    @Test
    fun introScreensLeadToCreateProfileWithoutAMap() {
        toCreateProfile()
    }

    @Test
    fun createProfileSavesNameAndAvatarToTheServer() {
        toCreateProfile()
        compose.onNodeWithText("Continue").assertIsNotEnabled() // no name yet
        // A name of spaces alone still leaves Continue disabled.
        compose.onNodeWithText("Enter your name").performTextInput("   ")
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        // onNode needs exactly one match, so the screen has a single editable field.
        compose.onNode(hasSetTextAction()).performTextReplacement("Anna")
        // Swiping the scrollable avatar row changes the selection, which the assertion on
        // avatarIconId relies on.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeLeft() }
        next("What are you looking for?")
        val saved = runBlocking { board.accountRepository.getCurrentUser()!! }
        assertEquals("Anna", saved.name)
        assertNotEquals(AvatarIcon.defaultIcon.id, saved.avatarIconId)
        // a restart before onboarding is finished begins it again, not at the step the last screen asked for
        main.restart()
        // restart() starts a new activity; its intent is launched as a new scenario, so the @After
        // hook closes that one.
        scenario = ActivityScenario.launch(shadowOf(main).nextStartedActivity)
        until("Always know where they are")
    }

    @Test
    fun emailLoginRefusesAWrongPasswordThenLeadsToWelcomeBack() {
        // The e-mail account exists on the server before the app starts.
        host.server.addEmailAccount("anna@example.org", "secret", "Anna")
        toCreateProfile()
        compose.onNodeWithText("I already have an account").performClick()
        until("Log in")
        // Index 0 is the e-mail field and index 1 the password field, in semantics-tree order.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("anna@example.org")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("wrong")
        compose.onNodeWithText("Continue").performClick()
        until("Wrong email or password")
        // After a refusal, Continue stays disabled until the password is changed.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret")
        next("Welcome back")
        assertEquals("Anna", runBlocking { board.accountRepository.loadAccount()!!.user.name })
    }

    @Test
    fun onboardingFinishesWithPermissionsAndALaterStartOpensTheMap() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before launch, so the permission step finds everything granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACTIVITY_RECOGNITION)
        toCreateProfile()
        compose.onNodeWithText("Enter your name").performTextInput("Anna")
        next("What are you looking for?")
        next("Hi, Anna!")
        until("Permissions") // the welcome step moves on by itself
        continueUntil("Places")
        assertEquals(BoardStep.FINISHED, runBlocking { board.accountRepository.loadAccount()!!.account.boardStep })
        scenario.close()
        // A second launch with the same stored account goes straight to the map.
        launch()
        until("Places")
    }
}
