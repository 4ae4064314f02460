/*
 * Drives MainActivity under Robolectric with Compose test rules to check the notification feed,
 * map layers, the settings switches and links, invites, account deletion and the export of the
 * location log. Every test starts with openMap, which stores a settings change, launches the
 * activity, logs in under a device id, marks onboarding finished and waits for the map. Helpers
 * then tap nodes by text, poll with until, read the stored settings and the current account
 * through the application and the activity's view model, and inspect started intents and services
 * through Robolectric shadows. The scenario that openMap opens is closed after each test.
 */
package com.galnero.my.family

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.app.Activity.RESULT_OK
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.view.*
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.*
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.ProfileViewModel
import com.galnero.my.family.util.toTimeFullStr
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE
import com.google.android.gms.maps.MapView
import java.io.File
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 15-18, 31, 32 from the family map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SettingsTest {
    /**
     * The lower order makes this rule the outer one, so it is set up before the compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    /**
     * An empty compose rule launches no activity of its own; openMap launches MainActivity through
     * ActivityScenario and the rule only finds its composition.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * These are getters, evaluated on each use, so they read the activity that openMap assigns.
     * The account repository is taken from the view model's private field by reflection.
     */
    private val main get() = activity.viewModel
    private val settings get() = (getApplication() as FmlyApp).settingsManager
    private val accounts get() = main.privateField("accountRepository") as AccountRepository
    private val users get() = ViewModelProvider(activity)[ProfileViewModel::class.java].usersRepository

    /**
     * Closes the scenario from openMap; if a test never called openMap, the lateinit property
     * throws here.
     */
    @After fun close() = scenario.close()

    /**
     * Each poll first waits for Compose to go idle, so the condition sees recomposed UI.
     */
    private fun until(condition: () -> Boolean) = settleUntil { compose.waitForIdle(); condition() }
    /**
     * Matches on visible text or on content description; with part set, a substring of either is
     * enough.
     */
    private fun nodes(text: String, part: Boolean = false) = compose.onAllNodes(hasText(text, part) or hasContentDescription(text))
    private fun shows(text: String) = nodes(text, true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits until the text appears anywhere as a substring, then clicks the last node whose text
     * matches exactly. Scrolling it into view is tried first, and a failed scroll (for example on
     * a node outside any scrollable list) is ignored.
     */
    private fun tap(text: String) = until { shows(text) }.also { nodes(text).onLast().apply { runCatching { performScrollTo() } }.performClick() }
    private fun value() = runBlocking { settings.getValue() }
    private fun me() = runBlocking { accounts.getCurrentUser()!! }
    /**
     * Each call pops one queued intent, so repeated calls walk through the started activities in
     * order and give null once none are left.
     */
    private fun started() = shadowOf(activity).nextStartedActivity
    /**
     * Feeds a fused fix straight into the provider's callback at the given latitude and a fixed
     * longitude of 13.4. For example, 52.5 and then 52.501 are about 111 m apart.
     */
    private fun fix(lat: Double) = activity.locationProvider.callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply {
        latitude = lat; longitude = 13.4
    })))

    /**
     * Writes the device id as ANDROID_ID and clears the stored access token before logging in, so
     * accounts.login() must authenticate again under that id; the assert fails the test if login
     * returns false.
     */
    private fun login(device: String) = runBlocking {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, device)
        accounts.sessionManager.accessToken = null
        assertTrue(accounts.login())
    }

    /** Anna has finished onboarding; the app opens on the family map. */
    private fun openMap() {
        // Stored before the activity launches, so it is in place when the app first reads its
        // settings.
        runBlocking { settings.update { it.copy(addMemberByInvite = true) } }
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        // On a fresh start the view model reaches Onboarding before any account exists; logging in
        // before this point would race the start-up.
        until { main.uiState.value is UiState.Onboarding }
        login("me")
        runBlocking {
            accounts.updateCurrentUser(me().copy(name = "Anna"))
            accounts.updateAccountBoardStep(BoardStep.FINISHED)
        }
        // Reloads the account so the UI picks up the new name and the FINISHED board step written
        // just above.
        main.loadAccount()
        until { shows("Map layers") }
    }

    /**
     * Recursively walks the window's view tree for every MapView, asks each one for its map type
     * through the async callback and settles 100 ms so the callbacks can run. The list has one
     * entry per map that answered, so comparing it with a single-element list also proves that
     * exactly one map is on screen.
     */
    private fun mapTypes() = mutableListOf<Int>().also { types ->
        fun find(v: View): List<MapView> = (v as? MapView)?.let(::listOf) ?: (v as? ViewGroup)?.children?.flatMap(::find)?.toList().orEmpty()
        find(activity.window.decorView).forEach { map -> map.getMapAsync { types += it.mapType } }
        settle(100)
    }

    @Test
    fun notificationsArePagedByDayAndDeletedOnTheServer() {
        openMap()
        (1..11).map { runBlocking { users.createRequest(CreateMemberRequest(null, "M$it", null, 1))!!.code } }
            .forEach { login(it); runBlocking { users.acceptRequest(it, SimpleUser("Mom", AvatarIcon.GIRL1)) } }
        // Each of the eleven invites was accepted from a device named after its own code;
        // switching back to device "me" signs the inviting account in again before the feed is
        // opened.
        login("me")
        tap("Notifications")
        until { shows("Today") && shows("M11 joined your family") }
        // Checks the 12-hour feed format directly: 22:06 is shown as 10:06 PM.
        assertEquals("10:06 PM", LocalTime.of(22, 6).toTimeFullStr()) // a notification's time in the feed
        // Swipes the newest row to the left to reveal its Delete action. It presses at the right
        // edge and makes 20 moves of -40 px, 800 px in all.
        compose.onNodeWithText("M11 joined your family").performTouchInput { down(centerRight); repeat(20) { moveBy(Offset(-40f, 0f)) }; up() }
        tap("Delete")
        // Waiting for M10 as well as for M11 to vanish shows that only the swiped row went and the
        // list is still loaded.
        until { !shows("M11 joined your family") && shows("M10 joined your family") }
        // The scrollable node that holds the join rows is the feed list; it is matched by what it
        // contains, not by a tag.
        val list = compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("joined your family", true)))
        // The match is exact, so M10 and M11 do not count as M1. The scroll is retried until it
        // succeeds because the older row only appears once the next page has loaded.
        until { runCatching { list.performScrollToNode(hasText("M1 joined your family")) }.isSuccess } // on page 2
    }

    @Test
    fun withoutNotificationsTheEmptyStateInvitesMembers() {
        openMap()
        tap("Notifications")
        tap("Invite members")
        until { shows("Invite by code") }
    }

    @Test
    fun mapTypeIsSavedAndReadByPlacesAndRouteHistory() {
        openMap()
        tap("Map layers")
        tap("Satellite")
        // Both the visible map and the stored mapMode setting must change before the test moves
        // on; the later screens are expected to read the stored value.
        until { mapTypes() == listOf(MAP_TYPE_SATELLITE) && value().mapMode == 3 }
        tap("Location history")
        // On the location history screen the compass is gone, but the single map on screen must
        // still be satellite.
        until { !shows("Compass") && mapTypes() == listOf(MAP_TYPE_SATELLITE) }
        tap("Back")
        tap("Places")
        until { shows("Favourite places") && mapTypes() == listOf(MAP_TYPE_SATELLITE) }
    }

    @Test
    fun settingsSwitchesAndLinksAndThePolicyPage() {
        openMap()
        shadowOf(getApplication()).grantPermissions(ACCESS_BACKGROUND_LOCATION)
        tap("Settings")
        until { shows("Anna") && shows("Basic") }
        // Toggle order as these asserts use it: the first switch drives locationSharing and the
        // second drives showNotifications.
        val switches = compose.onAllNodes(isToggleable())
        switches[0].performClick()
        // Waits for both the stored setting and the rendered switch, since either one can lag
        // behind the click.
        until { value().locationSharing && runCatching { switches[0].assertIsOn() }.isSuccess }
        switches[0].performClick()
        // The first switch goes back off, so both sharing and notifications end up off for the
        // fixes that follow.
        switches[1].performClick()
        until { !value().locationSharing && !value().showNotifications }
        fix(52.5)
        fix(52.501)
        settle(1000)
        assertFalse(File(activity.cacheDir, "temp_locations.txt").exists()) // the log is off
        tap("Rate us")
        assertEquals("market://details?id=com.galnero.my.family", started().dataString)
        tap("Share the app")
        // The share action starts a chooser; the actual send intent is wrapped in its
        // EXTRA_INTENT, and its text must start with the store link.
        assertTrue(started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Keep your family close with My Family: https://play.google.com/store/apps/details?id=com.galnero.my.family"))
        tap("Privacy policy")
        // The policy pages open in PolicyActivity with the page address in the "url" extra,
        // pointing at a bundled asset.
        assertEquals("file:///android_asset/privacy.html", started().getStringExtra("url"))
        tap("Terms of use")
        // The terms intent is kept so that a PolicyActivity can be built from it after the
        // background check.
        val terms = started()
        scenario.moveToState(Lifecycle.State.CREATED)
        // After the activity is stopped, drains every queued service start (nextStartedService
        // gives null when the queue is empty) and expects none whose component name contains
        // LocationForeground, since sharing is now off.
        assertFalse(generateSequence { shadowOf(getApplication()).nextStartedService }.any { "LocationForeground" in "${it.component}" })
        // Builds the activity from the captured intent, as the system would, and reads the URL its
        // WebView last loaded.
        val policy = Robolectric.buildActivity(PolicyActivity::class.java, terms).setup().get()
        assertEquals("file:///android_asset/terms.html", shadowOf(policy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(Robolectric.buildActivity(PolicyActivity::class.java).setup().get().isFinishing) // no URL
    }

    @Test
    fun inviteFromSettingsIsPaidAndJoinOpensItsSheet() {
        openMap()
        tap("Settings")
        tap("Invite members")
        tap("Skip") // unpaid: payment first
        // Sets premium directly on the view model; no purchase goes through the billing endpoint.
        main.updatePremium(true)
        tap("Back")
        tap("Settings")
        until { shows("Premium") }
        tap("Invite members")
        // Once premium, Invite members opens the member form straight away and no longer goes
        // through the payment screen.
        until { shows("Member name") }
        tap("Back")
        tap("Settings")
        // Join with code is not behind payment, so no Skip is needed before its sheet.
        tap("Join with code")
        until { shows("Join now") }
    }

    @Test
    fun deletedAccountIsClearedAndRestartsIntoOnboarding() {
        // Set before the launch so the test can show that deleting the account resets it to false.
        runBlocking { settings.update { it.copy(rateDialogShown = true) } }
        openMap()
        val id = me().id
        tap("Settings")
        tap("Delete account")
        tap("Delete")
        var restart: Intent? = null
        // Polls the started intents until one appears; intents popped on the way are thrown away,
        // so the restart intent must come last.
        until { restart = started(); restart != null }
        assertEquals(MainActivity::class.java.name, restart!!.component?.className)
        // After deletion no token, no local account and no leftover settings flag may remain.
        assertNull(accounts.sessionManager.accessToken)
        assertNull(runBlocking { accounts.loadAccount() })
        assertFalse(value().rateDialogShown)
        assertEquals(1, value().version) // the legacy settings are not migrated again at the next start
        // Starts a fresh MainActivity from the restart intent, the way the app would restart
        // itself.
        val next = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        settleUntil { next.viewModel.uiState.value is UiState.Onboarding }
        login("me")
        assertNotEquals(id, me().id) // the old one is gone
    }

    @Test
    fun aFailedDeleteShowsAnErrorAndKeepsTheAccount() {
        openMap()
        // Stops the host's server before the delete, so the request cannot succeed and the token
        // must survive.
        host.server.stop()
        tap("Settings")
        tap("Delete account")
        tap("Delete")
        until { shows("An error occurred") }
        assertNotNull(accounts.sessionManager.accessToken)
    }

    @Test
    fun buildInfoExportsTheLocationLogWrittenWhileItsSettingIsOn() {
        // Enables the debug location log before launch, so logging is already on when the fixes
        // arrive.
        runBlocking { settings.update { it.copy(debugLocationsEnabled = true) } }
        openMap()
        fix(52.5)
        fix(52.501) // the first fix is not logged
        tap("Settings")
        tap("Version 1.026 · ID ${me().id}")
        // Tapping the version line starts a create-document request for a result; the test answers
        // it below in place of a documents app.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT to "locations.txt", request.action to request.getStringExtra(Intent.EXTRA_TITLE))
        // Fills the target with 100 lines (2,400 characters), much more than the export writes, so
        // any old text left behind shows that the file was not truncated.
        val out = File(activity.filesDir, "export.txt").apply { writeText("an older, longer export\n".repeat(100)) }
        Robolectric.setupContentProvider(Documents::class.java, "documents")
        shadowOf(activity).receiveResult(request, RESULT_OK, Intent().setData(Uri.parse("content://documents/export.txt")))
        // The old text can only disappear if the app opened the document in a mode containing "t";
        // the exported text must include the second fix.
        until { out.readText().let { it.contains("52.501, 13.4") && "older" !in it } }
    }

    /** A documents app that cuts a file short only when asked to ("wt"), as some do. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        /**
         * The file is named by the URI's last path segment inside filesDir and is always opened
         * write-only. It is truncated only when the mode contains "t": "wt" empties it, while a
         * plain "w" writes over the start and leaves the longer old tail in place.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!),
            ParcelFileDescriptor.MODE_WRITE_ONLY or if ("t" in mode) ParcelFileDescriptor.MODE_TRUNCATE else 0)
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
