/*
 * Drives the app's data layer through real objects reached from a started MainActivity and its
 * ProfileViewModel, while the AppHost rule runs an HTTP server on this machine. The activity, view
 * model and account repository are built lazily, so the rule's before() has already started the
 * server and set the base URL property by the time a test first touches them. switchDevice changes
 * the secure Android id and clears the access token, which lets one process act as two users in
 * turn. Each test runs its suspend calls inside runBlocking.
 */
package com.galnero.my.family

import android.location.Location
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.PagingSource
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.repository.LocationRepository
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.screens.ProfileViewModel
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The data layer as the app's own Hilt graph builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val host = AppHost()

    /**
     * Field initializers run before JUnit rules, so the activity must be lazy: built eagerly, it
     * would start before the server exists and before the base URL is set.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val profile by lazy { ViewModelProvider(activity)[ProfileViewModel::class.java] }
    /**
     * Taken from the view model, so this is the repository instance the app's dependency graph
     * injected, not one the test built.
     */
    private val accounts by lazy { profile.accountRepository }

    /**
     * The id is changed and the token cleared together, so the next login() runs as a new device
     * and carries over no session from the previous id.
     */
    private fun switchDevice(deviceId: String) {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        accounts.sessionManager.accessToken = null
    }

    @Test
    fun settingsDatabaseAndAccountRoundTrip() = runBlocking {
        // Round-trips a location through the settings store; LatLngUi equality checks every field,
        // the time and the float value included.
        val settings = activity.settingsManager
        val time = LocalDateTime.of(2026, 12, 18, 9, 30)
        settings.updateMyLocation(LatLngUi(LatLng(52.5, 13.4), null, time, 90f))
        assertEquals(LatLngUi(LatLng(52.5, 13.4), null, time, 90f), settings.getMyLocation())

        // A first login creates an account whose board step starts at CREATE_PROFILE, and the
        // saved user is the only row in the user table.
        assertTrue(accounts.login())
        val saved = accounts.loadAccount()
        assertNotNull(saved)
        assertEquals(BoardStep.CREATE_PROFILE, saved!!.account.boardStep)
        assertEquals(accounts.getCurrentUser()!!.id, saved.user.id)
        assertEquals(listOf(saved.user), accounts.userDao.getAll())
    }

    @Test
    fun inviteCodeJoinsTwoDevicesAsMembers() = runBlocking {
        switchDevice("device-a")
        assertTrue(accounts.login())
        val userA = accounts.getCurrentUser()!!
        // Device A creates a request; its code is the only thing device B needs in order to join.
        val request = profile.usersRepository.createRequest(CreateMemberRequest(SimpleUser("Grandma", AvatarIcon.GIRL1)))!!

        switchDevice("device-b")
        assertTrue(accounts.login())
        val userB = accounts.getCurrentUser()!!
        // Redeeming the code makes each device a member of the other, so B's list holds A. A
        // second redeem of the same code returns false, so a code works once.
        assertEquals(true, profile.usersRepository.acceptRequest(request.code, SimpleUser("Son", AvatarIcon.BOY1)))
        assertEquals(listOf(userA.id), profile.usersRepository.getMembers().map { it.memberUser.id })
        assertEquals(false, profile.usersRepository.acceptRequest(request.code, SimpleUser("Son", AvatarIcon.BOY1)))

        // After a fresh login as A, the list holds B under the name given when the request was
        // created, not the name B sent when accepting.
        switchDevice("device-a")
        assertTrue(accounts.login())
        val members = profile.usersRepository.getMembers()
        assertEquals(listOf(userB.id), members.map { it.memberUser.id })
        assertEquals("Grandma", members.single().name)
    }

    @Test
    fun uploadedPointsComeBackAsATimeline() = runBlocking {
        assertTrue(accounts.login())
        activity.settingsManager.updateLocationSharing(true)
        val callback = activity.locationProvider.callback
        // The start is 09:00 today in the system zone, so all 21 fixes fall on the date that
        // getTimeLines(LocalDate.now()) asks for.
        val start = LocalDateTime.now().withHour(9).withMinute(0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // ten minutes standing, then walking north at about 5 km/h
        (0..20).forEach { minute ->
            val location = Location("fused").apply {
                // After minute 10 the latitude rises 0.00075° a minute, about 83 m, or about 1.39
                // m/s; this matches the 1.4 m/s speed, so the second half reads as walking.
                latitude = 52.5 + if (minute > 10) (minute - 10) * 0.00075 else 0.0
                longitude = 13.4
                accuracy = 5f
                speed = if (minute > 10) 1.4f else 0f
                time = start + minute * 60_000L
            }
            callback.onLocationResult(LocationResult.create(listOf(location)))
            // 200 ms of settling after each fix gives the app's background work time to store it
            // before the next one arrives.
            settle(200)
        }
        // Read from the callback's private field, so the test queries the same repository instance
        // that received the fixes.
        val locations = callback.privateField("locationRepository") as LocationRepository
        var types = emptyList<String?>()
        // The timeline is built in the background, so the page is reloaded until it matches or
        // settleUntil times out.
        settleUntil {
            val pager = runBlocking { locations.getTimeLines(null, LocalDate.now()) }
            @Suppress("UNCHECKED_CAST")
            val source = (pager.privateField("sourceFactory") as InvalidatingPagingSourceFactory<String, TimeLinePagingItem>)()
            val page = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 5, false)) }
            types = (page as PagingSource.LoadResult.Page<String, TimeLinePagingItem>).data.filterIsInstance<TimeLinePagingItem.Data>().map { it.timeLine.type }
            // Walking happened after standing, so this expected order means the data items come
            // newest first.
            types == listOf("walk", "stand")
        }
    }
}
