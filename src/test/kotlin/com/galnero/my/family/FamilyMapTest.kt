/*
 * Drives the family map through Compose semantics as a user would, with the AppHost rule's server
 * behind the app and a fixed screen size set by @Config. The rule order matters: the server starts
 * and the base URL is set before the compose rule launches MainActivity. Tests reach app objects
 * (the main view model, its private account repository, and the users repository of
 * ProfileViewModel) to log in as other devices and to seed or check server state, while all taps
 * and typing go through the semantics tree. The until helper alternates waitForIdle with real-time
 * settling, so both Compose and the app's background calls get to finish.
 */
package com.galnero.my.family

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.READ_CONTACTS
import android.app.Activity.RESULT_OK
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.os.BatteryManager
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions.PageRight
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.data.repository.LocationRepository
import com.galnero.my.family.domain.model.NewLocationInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.ProfileViewModel
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The family map (route PROFILE) as a user drives it, against the backend stand-in: jobs 7-14, 19, 20. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class FamilyMapTest {
    /**
     * Order 0 runs before the compose rule at order 1, so the activity starts against a server
     * that is already up.
     */
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val activity get() = compose.activity
    private val main get() = activity.viewModel
    private val settings get() = activity.settingsManager
    /**
     * Read from the main view model's private field, so each login switches the account the UI
     * itself shows.
     */
    private val accounts by lazy { main.privateField("accountRepository") as AccountRepository }
    private val users by lazy { ViewModelProvider(activity)[ProfileViewModel::class.java].usersRepository }

    /**
     * Every wait goes through this helper. settleUntil fails after its timeout, so a screen that
     * never appears fails the test instead of hanging.
     */
    private fun until(condition: () -> Boolean) = settleUntil { compose.waitForIdle(); condition() }
    private fun nodes(text: String) = compose.onAllNodes(hasText(text) or hasContentDescription(text))
    /**
     * The true argument turns on substring matching, so a value such as 77% inside a longer label
     * still counts. nodes() matches only the full text, which makes shows() the looser of the two.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, true) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches content descriptions only, which is how member avatars are found by name.
     */
    private fun avatar(name: String) = compose.onAllNodes(hasContentDescription(name)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits for the text, then clicks the last matching node; when a label appears more than once,
     * the later node gets the tap.
     */
    private fun tap(text: String) = until { shows(text) }.also { nodes(text).onLast().performClick() }
    /**
     * Long-presses the first match, which opens the options for a member such as Rename and
     * Delete.
     */
    private fun hold(text: String) = until { shows(text) }.also { nodes(text).onFirst().performTouchInput { longClick() } }
    /**
     * Finds an editable node whose text matches the field name and replaces its whole content.
     */
    private fun type(field: String, text: String) = compose.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
    /**
     * Polls the shadow activity's queue of activities started for a result. Each read takes the
     * intent out of the queue, so a second call waits for the next start.
     */
    private fun started(): Intent { var i: Intent? = null; until { i = shadowOf(activity).nextStartedActivityForResult?.intent; i != null }; return i!! }
    private fun me() = runBlocking { accounts.getCurrentUser()!! }

    /**
     * The same device switch as in the other tests: a new Android id, no access token, then a
     * login that must succeed.
     */
    private fun login(device: String) = runBlocking {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, device)
        accounts.sessionManager.accessToken = null
        assertTrue(accounts.login())
    }

    /**
     * Creates a request for the device that is currently logged in and returns only its code; the
     * phone number is optional.
     */
    private fun invite(name: String, phone: String? = null) =
        runBlocking { users.createRequest(CreateMemberRequest(null, name, phone, AvatarIcon.BOY1.id))!!.code }

    /** Anna, on device "me", has finished onboarding; the app opens on the family map. */
    private fun openMap(screen: String = "Location history", prepare: suspend () -> Unit = {}) {
        // The first account load has to reach onboarding before the login and the board-step
        // change below. Only then can loadAccount move the UI on.
        until { main.uiState.value is UiState.Onboarding }
        login("me")
        runBlocking {
            accounts.updateCurrentUser(me().copy(name = "Anna"))
            // Onboarding is marked finished on the stored account; loadAccount then reloads it,
            // and the wait below holds until the named screen appears.
            accounts.updateAccountBoardStep(BoardStep.FINISHED)
            // prepare runs after login and before the reload, so any settings it writes are in
            // place when the map first appears.
            prepare()
        }
        main.loadAccount()
        until { shows(screen) }
    }

    /** Anna invites Son, who joins from his phone (77 %, vibrate, last fix 5 days ago), and Grandma, who has not. */
    private fun family() {
        // The map's device creates both invitations. The second device then logs in and redeems
        // only the first code, so the invitation with a phone number stays pending.
        login("me")
        val code = invite("Son")
        invite("Grandma", "+15550102")
        login("son")
        // The joining device's battery and ringer are set to 77 % and vibrate before it joins.
        // Setting 33 % and normal afterwards lets the map show the local device's own status
        // separately from the member's.
        val battery = shadowOf(getApplication().getSystemService(BatteryManager::class.java))
        val audio = getApplication().getSystemService(AudioManager::class.java)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77)
        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        val locations = activity.locationProvider.callback.privateField("locationRepository") as LocationRepository
        // The fix is 5 × 86 400 000 ms, five days, in the past, which drives the map's "has not
        // sent a location for 5 days" text for this member.
        val fix = android.location.Location("fused").apply { latitude = 52.5; longitude = 13.4; time = System.currentTimeMillis() - 5 * 86_400_000L }
        runBlocking {
            accounts.updateCurrentUser(me().copy(name = "Ben"))
            assertEquals(true, users.acceptRequest(code, SimpleUser("Mom", AvatarIcon.GIRL1)))
            // Sharing is switched on only around addNewLocation, so the single fix is accepted;
            // sharing is off again before the map opens.
            settings.updateLocationSharing(true)
            locations.addNewLocation(listOf(NewLocationInfo(fix, null)))
            settings.updateLocationSharing(false)
        }
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 33)
    }

    /**
     * Searches the view tree depth-first for the first MapView and reads its camera target in the
     * async callback. The 100 ms settle lets that callback run, and null means it has not run yet.
     */
    private fun cameraTarget(): LatLng? {
        fun find(v: android.view.View): MapView? = v as? MapView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var target: LatLng? = null
        find(activity.window.decorView)!!.getMapAsync { target = it.cameraPosition.target }
        settle(100)
        return target
    }

    @Test
    fun mapShowsMembersAndRequestsWithTheSelectedStatusAndRefreshes() {
        family()
        openMap { settings.updateMyLocation(LatLngUi(LatLng(48.1, 11.6), null, LocalDateTime.now(), 0f)) }
        // Both people already in the family, the pending invitation, and the local device's sound
        // and battery status all show before any tap.
        listOf("Grandma", "Son", "Anna", "Sound on", "33%").forEach { assertTrue(it, shows(it)) }
        tap("Son")
        // Selecting the member switches the status panel to that member's age of last location,
        // ringer mode and battery.
        until { shows("Son has not sent a location for 5 days") && shows("Vibrate") && shows("77%") }
        invite("Dad")
        until { avatar("Dad") } // the 10 s refresh, no user action
        // The compass recentres the camera on the local device's stored location, 48.1, 11.6,
        // written in prepare.
        tap("Compass")
        until { cameraTarget() == LatLng(48.1, 11.6) }
        tap("Location history")
        // The compass belongs to the map view, so it disappears on the history screen.
        until { !shows("Compass") }
    }

    @Test
    fun addByPhoneAsksForARatingFirstThenSearchesGatesPaymentAndTextsTheCode() {
        openMap("Add member")
        type("Member name", "Grandma")
        type("Phone number", "5550102")
        tap("Add member")
        tap("Not now") // the first press only asks for a rating
        // Dismissing the prompt stores rateDialogShown. That is why the second press of Add member
        // goes on to the search instead of asking again.
        until { !shows("Rate us") && runBlocking { settings.getValue().rateDialogShown } }
        tap("Add member")
        tap("Skip") // unpaid: after the search the payment screen; the SMS follows on return
        // Skipping payment leads to the SMS app; started() returns its intent.
        val sms = started()
        val request = runBlocking { users.loadRequests() }.single()
        // The typed number comes back on the stored request with a +1 prefix, together with the
        // typed name.
        assertEquals("+15550102" to "Grandma", request.phone to request.name)
        assertEquals(Intent.ACTION_SENDTO to "smsto:+15550102", sms.action to sms.dataString)
        // The SMS body holds the request's code and the app's store link.
        assertTrue(sms.getStringExtra("sms_body")!!.let { it.contains(request.code) && it.contains("https://play.google.com/store/apps/details?id=com.galnero.my.family") })
        // Reporting RESULT_OK for the SMS activity is what leads to the "Invitation sent"
        // confirmation.
        shadowOf(activity).receiveResult(sms, RESULT_OK, null)
        until { shows("Invitation sent") }
    }

    @Test
    fun withoutAnSmsAppTheCodeGoesToThePlainShare() {
        openMap("Add member") { settings.update { it.copy(rateDialogShown = true) } }
        // With checkActivities on, starting an intent that no activity resolves fails. The smsto:
        // intent is refused, and only the registered chooser can start.
        shadowOf(getApplication()).checkActivities(true) // no app takes smsto:, the system's chooser is there
        shadowOf(getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        type("Member name", "Grandma")
        type("Phone number", "5550102")
        tap("Add member")
        tap("Skip")
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a text intent whose EXTRA_TEXT holds the code of the one stored
        // request.
        assertTrue(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .contains(runBlocking { users.loadRequests() }.single().code))
    }

    @Test
    fun aFailedAddShowsAnErrorInsteadOfTheSearch() {
        openMap("Add member") { settings.update { it.copy(rateDialogShown = true) } }
        type("Member name", "Grandma")
        type("Phone number", "5550102")
        // The server is stopped after the form is filled and before the tap, so only the add
        // request itself fails.
        host.server.stop()
        tap("Add member")
        until { shows("An error occurred") }
        // Neither the payment screen's Skip nor the search's waiting text appears, so the failure
        // stops the flow before either.
        assertFalse(shows("Skip") || shows("Waiting for"))
    }

    @Test
    fun inviteByCodeIsPaidAndSharesTheCodeThenInvitesMore() {
        // Invite mode makes the map show the Add menu instead of the form, and the stored rating
        // flag keeps the prompt away.
        openMap { settings.update { it.copy(addMemberByInvite = true, rateDialogShown = true) } }
        tap("Add")
        tap("Invite by code")
        tap("Skip") // unpaid: the payment screen instead of the sheet
        // Premium is set straight on the main view model, so the second try goes past payment to
        // the invite sheet.
        main.updatePremium(true) // the store reported a purchase
        tap("Add")
        tap("Invite by code")
        type("Member name", "Son")
        tap("Add member")
        val chooser = started()
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(runBlocking { users.loadRequests() }.single().code))
        // Once the share returns OK, the sheet offers another invite; "Add another child" brings
        // back the choice without the sent message.
        shadowOf(activity).receiveResult(chooser, RESULT_OK, null)
        tap("Add another child")
        until { shows("Invite by code") && !shows("Invitation sent") }
    }

    @Test
    fun joinWithCodeConnectsBothAccountsAndAUsedCodeIsInvalid() {
        // The code is created by another device before the map's user logs in, so joining links
        // two different accounts.
        login("dad")
        val code = invite("Daughter")
        openMap { settings.updateAddMemberByInvite(true) }
        tap("Add")
        tap("Join with code")
        type("Member name", "Papa")
        type("Join with code", code)
        tap("Join now")
        until { shows("You are now connected with Papa") && avatar("Papa") }
        // The same code, entered a second time after it was used, is rejected.
        tap("Join with another code")
        type("Member name", "Papa")
        type("Join with code", code)
        tap("Join now")
        until { shows("Invalid code") }
        // Seen from the inviting device, the only member is the joined user under the name given
        // in the invitation.
        login("dad")
        assertEquals(listOf("Daughter"), runBlocking { users.getMembers() }.map { it.name })
    }

    @Test
    fun pendingInvitationsAreListedResentAndCancelled() {
        // The invitation is created in prepare, after login, so it belongs to the map's user and
        // shows as pending.
        openMap { invite("Grandma", "+15550102") }
        tap("Members")
        // Tapping the pending number resends the code through the share chooser.
        tap("+15550102")
        assertEquals(Intent.ACTION_CHOOSER, started().action)
        // Deleting asks for confirmation first; the second Delete is the dialog's, and afterwards
        // no request is left on the server.
        hold("Grandma")
        tap("Delete")
        until { shows("Cancel the invitation for Grandma?") }
        tap("Delete")
        until { !avatar("Grandma") }
        assertEquals(0, runBlocking { users.loadRequests() }.size)
    }

    @Test
    fun membersAndMyOwnNameAndAvatarAreEditedOnTheServer() {
        family()
        openMap()
        // The same edit flow renames a member and then the map's own user, and each new name must
        // show as an avatar before the loop goes on.
        for ((old, new) in listOf("Son" to "Sonny", "Anna" to "Annie")) {
            hold(old)
            tap("Rename")
            // The name field is found by its current text, the old name, before it is replaced.
            type(old, new)
            // The pager is moved one page right through its semantics action, with no swipe
            // gesture; the avatar checks below expect this move to pick a different avatar.
            compose.onNode(SemanticsMatcher.keyIsDefined(PageRight)).performSemanticsAction(PageRight)
            tap("Save changes")
            until { avatar(new) }
        }
        // The member's new name and new avatar are read back from the server, not from the UI.
        val son = runBlocking { users.getMembers() }.single()
        assertEquals("Sonny", son.name)
        assertNotEquals(AvatarIcon.BOY1.id, son.avatarIconId)
        assertEquals("Annie", me().name)
        assertNotEquals(AvatarIcon.defaultIcon.id, me().avatarIconId)
        // The user's avatarIcon must be the entry whose id equals the stored avatarIconId.
        me().let { assertEquals(AvatarIcon.entries.single { icon -> icon.id == it.avatarIconId }, it.avatarIcon) } // as the server sends it
    }

    @Test
    fun aDeletedMemberIsGoneFromTheServerAndTheRow() {
        family()
        openMap()
        // Removing a member asks for confirmation, and afterwards the member list on the server is
        // empty.
        hold("Son")
        tap("Delete")
        until { shows("Remove Son from your family?") }
        tap("Delete")
        until { !avatar("Son") }
        assertEquals(0, runBlocking { users.getMembers() }.size)
    }

    @Test
    fun aContactAndACountryFillThePhoneNumber() {
        // Registers the test's address book under the contacts authority, so the app's contact
        // queries read its rows.
        Robolectric.setupContentProvider(AddressBook::class.java, AUTHORITY)
        openMap("Add member")
        tap("Contacts")
        // The app requests READ_CONTACTS. The test grants it and delivers the result to the
        // activity itself, because the shadow does not answer the request.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(READ_CONTACTS, request.requestedPermissions.single())
        shadowOf(getApplication()).grantPermissions(READ_CONTACTS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        tap("Leo")
        // The first phone row's number is null, so the number shown comes from the row that has
        // one.
        until { shows("5550199") }
        tap("Select country code")
        // Searching narrows the country list before the country is picked; the field then shows
        // its +49 code.
        type("Search", "Ger")
        tap("Germany")
        until { shows("+49") }
    }

    @Test
    fun secondStartAsksForBackgroundLocationAndBatteryAndRecordsTheAnswers() {
        // openCount 2 makes this a second start. With sharing and invite mode on, payment comes
        // first, then the background location explanation, then the battery check.
        openMap("Get Premium") { settings.update { it.copy(openCount = 2, locationSharing = true, addMemberByInvite = true) } }
        tap("Skip") // unpaid: the second start opens the payment screen first
        tap("OK, I understand")
        assertEquals(ACCESS_BACKGROUND_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        tap("Change")
        val battery = started()
        // "Change" opens the system battery optimisation settings for a result.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.action)
        shadowOf(activity).receiveResult(battery, RESULT_OK, null)
        // Once the battery settings return, both answers are recorded in settings.
        until { runBlocking { settings.getValue().let { it.askedBackgroundLocation && it.askedBatteryOptimization } } }
    }

    /** The phone's address book: one contact with one number and a phone row without one. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Any path under /data/phones returns a number column holding a null row, then one number.
         * Every other query returns one contact, id 1, with a phone.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (uri.path!!.startsWith("/data/phones")) MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf(null)); addRow(arrayOf("5550199")) }
            else MatrixCursor(arrayOf(Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER)).apply { addRow(arrayOf("1", "Leo", 1)) }
        /**
         * Nothing is ever written: getType and insert return null, and delete and update report 0
         * rows.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
