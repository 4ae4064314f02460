/*
 * A Family helper drives MainActivity through Compose semantics and reaches the app's own
 * repositories, so a test can set up accounts, families, places and location tracks on the server
 * before opening the UI. Because login() changes the device id and session, every repository call
 * after it acts for that device's account. PlacesTest uses the helper to add and delete places
 * from the Places tab, to open a member's route history and save a stand as a place, and to page
 * the timeline directly through TimeLinesPagingSource.
 */
package com.galnero.my.family

import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.*
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult.Page
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.*
import com.galnero.my.family.data.paging.TimeLinesPagingSource
import com.galnero.my.family.data.remote.retrofit.data.*
import com.galnero.my.family.data.repository.*
import com.galnero.my.family.domain.model.*
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.screens.*
import com.galnero.my.family.util.toDateUiStr
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.time.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import stubs.robolectric.ShadowMapView

/** Drives MainActivity as FamilyMapTest does: accounts by device id, tracks uploaded through the app's own upload. */
class Family(val compose: androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, MainActivity>) {
    val activity get() = compose.activity
    /**
     * Lazy, so the field is read on first use, after the rule has launched the activity.
     */
    val accounts by lazy { activity.viewModel.privateField("accountRepository") as AccountRepository }
    val users by lazy { ViewModelProvider(activity)[ProfileViewModel::class.java].usersRepository }
    /**
     * This is the repository the location callback uploads with, so the tracks take the app's
     * upload path.
     */
    val locations by lazy { activity.locationProvider.callback.privateField("locationRepository") as LocationRepository }

    /**
     * The UI is idled before each check, so the condition sees the latest composition.
     */
    fun until(condition: () -> Boolean) = settleUntil { compose.waitForIdle(); condition() }
    /**
     * Matching content descriptions too lets icon-only controls be found by the same name.
     */
    fun nodes(text: String) = compose.onAllNodes(hasText(text) or hasContentDescription(text))
    fun shows(text: String) = nodes(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The last match is clicked; for example, "Add place" is both the sheet's title and its
     * button.
     */
    fun tap(text: String) = until { shows(text) }.also { nodes(text).onLast().performClick() }
    /**
     * The view tree is walked one level at a time: each level becomes the list of its views'
     * children, and ifEmpty { null } ends the sequence at a level with no children. Map views are
     * Android views, so they cannot be found as semantics nodes.
     */
    fun maps(): List<MapView> = activity.window.decorView.let { root ->
        generateSequence(listOf(root)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<MapView>().toList()
    }

    fun login(device: String) = runBlocking {
        // The device id is what login identifies the account by.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, device)
        // The token is cleared so login authenticates again instead of keeping the previous
        // device's session.
        accounts.sessionManager.accessToken = null
        assertTrue(accounts.login())
    }

    /** "me" invites [name]; device "son" joins; a pending invitation for Grandma. */
    fun family(name: String = "Son") {
        login("me")
        // createRequest returns the invitation, whose code the second device uses to join.
        val code = runBlocking { users.createRequest(CreateMemberRequest(null, name, null, AvatarIcon.BOY1.id))!!.code }
        // Nobody accepts this invitation, so it stays pending.
        runBlocking { users.createRequest(CreateMemberRequest(null, "Grandma", "+15550102", AvatarIcon.GIRL1.id)) }
        login("son")
        // Comparing with true also fails when acceptRequest returns null.
        assertEquals(true, runBlocking { users.acceptRequest(code, SimpleUser("Mom", AvatarIcon.GIRL1)) })
    }

    /** [device] uploads, for each day (days from today), one point a minute from 09:00 through the app's LocationRepository. */
    fun track(device: String, days: List<Long>, vararg at: LatLng) = runBlocking {
        login(device)
        // Location sharing is on only while these points are added.
        activity.settingsManager.updateLocationSharing(true)
        locations.addNewLocation(days.flatMap { d ->
            val start = LocalDate.now().plusDays(d).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // Point i is stamped i minutes after start, so six points cover 09:00 through 09:05.
            // All days go up in one call.
            at.mapIndexed { i, p -> NewLocationInfo(android.location.Location("fused").apply { latitude = p.latitude; longitude = p.longitude; time = start + i * 60_000L }, null) }
        })
        activity.settingsManager.updateLocationSharing(false)
    }

    /** "me" (Anna) has finished onboarding; the app opens on the family map. */
    fun openMap(prepare: suspend () -> Unit = {}) {
        // The account is changed only once the activity's first load has reached onboarding.
        until { activity.viewModel.uiState.value is UiState.Onboarding }
        login("me")
        runBlocking {
            accounts.updateCurrentUser(accounts.getCurrentUser()!!.copy(name = "Anna"))
            accounts.updateAccountBoardStep(BoardStep.FINISHED)
            // prepare runs after logging in as "me", so whatever it adds belongs to Anna.
            prepare()
        }
        // Reloading makes the activity read the finished account and open the map.
        activity.viewModel.loadAccount()
        until { shows("Location history") }
    }

    /** The view model a screen of the nav graph holds (hiltViewModel() keeps it in its back stack entry's store). */
    fun ViewModelStore.all() = keys().mapNotNull { get(it) }
    /**
     * NavControllerViewModel is found by its simple name in the activity's store, and its
     * per-entry stores are read; single() fails if no entry, or more than one, holds a T.
     */
    inline fun <reified T : ViewModel> screenModel(): T {
        val nav = activity.viewModelStore.all().single { it.javaClass.simpleName == "NavControllerViewModel" }
        return (nav.privateField("viewModelStores") as Map<*, *>).values.flatMap { (it as ViewModelStore).all() }.filterIsInstance<T>().single()
    }
}

/** Places (job 21) and route history (job 22) as a user drives them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PlacesTest {
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = Family(compose)
    /**
     * This PlacesViewModel is scoped to the activity and is used only for its repository; the
     * screen's own instance comes from screenModel().
     */
    private val places by lazy { ViewModelProvider(app.activity)[PlacesViewModel::class.java].privateField("placesRepository") as PlacesRepository }

    @Test
    fun placesTabListsMyPlacesAddsAtTheTappedPointAndDeletes() = with(app) {
        // Gym exists before the map opens, so the list starts with one place.
        openMap { places.addPlace(AddPlaceRequest("Gym", PlaceIcon.GYM, LatLngUi(LatLng(48.2, 11.6), null, null, null))) }
        tap("Places")
        until { listOf("Gym", "Add your home", "Add your school", "Add your office", "Add custom place").all(::shows) }
        tap("Add your home")
        until { shows("Add place") }
        compose.onNode(hasContentDescription("Drag handle")).performSemanticsAction(SemanticsActions.Expand) // the sheet opens at half height
        compose.waitForIdle()
        // The shadow map is tapped at a coordinate, which stands in for a user tapping the map.
        Shadow.extract<ShadowMapView>(maps().single()).tap(LatLng(48.1, 11.5))
        // screenModel is needed because the sheet's state lives in a nav back-stack entry, not in
        // the activity's store.
        assertEquals(LatLng(48.1, 11.5), screenModel<PlacesViewModel>().uiState.value.ifSuccess!!.placeLocation!!.data)
        compose.onNode(hasSetTextAction()).performTextReplacement(" ")
        nodes("Add place").onLast().assertIsNotEnabled() // a blank name cannot be added
        compose.onNode(hasSetTextAction()).performTextReplacement("Our home")
        nodes("Add place").onLast().performClick()
        until { shows("Our home") && shows("Add your school") && !shows("Add your home") } // the list, reloaded
        val home = runBlocking { places.getMyPlaces() }.single { it.name == "Our home" }
        assertEquals(listOf("home", 6, 48.1, 11.5), listOf(home.type, home.icon, home.lat, home.lng))
        // A left swipe reveals the row's delete action, and the confirmation is then tapped.
        nodes("Our home").onFirst().performTouchInput { swipeLeft() }
        until { shows("Delete place") }
        tap("Delete")
        until { shows("Add your home") && !shows("Our home") }
        assertEquals(listOf("Gym"), runBlocking { places.getMyPlaces() }.map { it.name })
    }

    @Test
    fun aPlaceTypeComesFromItsIcon() {
        val types = PlaceIcon.entries.associateWith { AddPlaceRequest("", it, LatLngUi(LatLng(0.0, 0.0), null, null, null)).type }
        // Only HOME, SCHOOL and OFFICE give their own type; every other icon gives "other".
        assertEquals(mapOf(PlaceIcon.HOME to "home", PlaceIcon.SCHOOL to "school", PlaceIcon.OFFICE to "office"), types.filterValues { it != "other" })
    }

    @Test
    fun routeHistoryOfAMemberShowsItsDaysSelectsAnEntryAndSavesAStand() = with(app) {
        family()
        val a = LatLng(52.5, 13.4)
        // Today the son stands at a from 09:00 to 09:05, then moves 0.001° north each minute.
        track("son", listOf(0), *Array(6) { a }, *Array(5) { LatLng(52.501 + it * 0.001, 13.4) }) // stands, then walks
        // Yesterday he stands at a second spot, which gives a second day in the history.
        track("son", listOf(-1), *Array(6) { LatLng(52.6, 13.4) })
        openMap()
        tap("Son")
        tap("Location history")
        // Stands are labelled by their coordinates to five decimals, with yesterday's date between
        // the two days.
        until { listOf("Near 52.50000, 13.40000", LocalDate.now().minusDays(1).toDateUiStr(), "Near 52.60000, 13.40000").all(::shows) }
        val son = runBlocking { users.getMembers() }.single()
        // The history screen is showing the son's timeline, not Anna's.
        assertEquals(son.id, (screenModel<RoutesHistoryViewModel>().uiState.value.ifSuccess!!.member as FamilyMember).id)
        nodes("Save place").onFirst().performClick()
        until { shows("Add place") }
        compose.onNode(hasSetTextAction()).performTextReplacement("Grandpa")
        nodes("Add place").onLast().performClick()
        until { shows("Grandpa") && !shows("Near 52.50000, 13.40000") } // the stand now shows the saved place
        assertEquals(listOf("Grandpa"), runBlocking { places.getMyPlaces() }.map { it.name })
        tap("Grandpa")
        // Selecting the stand moves the camera, polled until one map is centred on a.
        until { maps().any { cameraOf(it) == a } } // the selected stand's bounds
    }

    @Test
    fun myTimelinePagesWithinADayThenGoesBackDayByDayForAWeek() = with(app) {
        val walk = Array(6) { LatLng(52.5, 13.4 + it * 0.0017) } // ~115 m a minute
        // a and b hold four copies each of the walk's two ends.
        val (a, b) = Array(4) { walk[0] } to Array(4) { walk[5] } // stands at both ends
        // Today has stands at a, b, a and b, with walks between them: 28 points in all.
        track("me", listOf(0), *a, *walk.sliceArray(1..4), *b, *walk.sliceArray(1..4).reversedArray(), *a, *walk.sliceArray(1..4), *b)
        track("me", listOf(-3), *a, walk[0])
        val api = locations.privateField("locationsRestApi") as com.galnero.my.family.data.remote.retrofit.api.LocationsRestApi
        val source = TimeLinesPagingSource(api, null, LocalDate.now())
        // Pages are loaded until nextKey is null; the cast to Page fails the test on any other
        // result.
        val pages = generateSequence(runBlocking { source.load(LoadParams.Refresh(null, 5, false)) } as Page) { page ->
            page.nextKey?.let { runBlocking { source.load(LoadParams.Append(it, 5, false)) } as Page }
        }.toList()
        assertEquals(listOf(5, 2, 0, 0, 2, 0, 0, 0, 0), pages.map { it.data.size }) // today in two pages, then 7 days back; day -3 with its header
    }

    private fun cameraOf(map: MapView): LatLng? {
        var target: LatLng? = null
        // The callback may not run at once, so settle gives it time; null is returned if it has
        // not run.
        map.getMapAsync { target = it.cameraPosition.target }
        settle(100)
        return target
    }
}
