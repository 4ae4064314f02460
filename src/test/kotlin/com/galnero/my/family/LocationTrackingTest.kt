/*
 * Exercises location tracking end to end. Fixes enter either through the shadow LocationManager,
 * so they pass only through location updates the app has requested, or straight into the
 * activity's location callback. Private fields reached from that callback give the test the same
 * location repository, account repository and queue DAO the app uses, and settings are read and
 * written through the activity's settings manager. A lazily built activity controller, closed
 * after each test, moves the app between foreground and background and so starts or stops
 * LocationForegroundService. Push messages go through a built FcmService, and activity transitions
 * go through the receiver's own pending intent.
 */
package com.galnero.my.family

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.galnero.my.family.data.local.dao.BulkLocationDao
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.local.location.NotifyLocationReceiverHelper
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.data.repository.LocationRepository
import com.galnero.my.family.receiver.ActivityDetectionReceiver
import com.galnero.my.family.service.FcmService
import com.galnero.my.family.service.LocationForegroundService
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.base.events.AddedMemberEvent
import com.galnero.my.family.ui.base.events.AppEventEmpty
import com.galnero.my.family.ui.base.events.Events
import com.galnero.my.family.ui.base.events.GpsErrorEvent
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Location tracking, the background service, the receivers and push (jobs 25-30, 33). The device's fixes
 * come from Robolectric's LocationManager through the Play services location stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingTest {
    @get:Rule
    val host = AppHost()

    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Held as a Lazy rather than a delegate alone, so close() can ask whether a test ever built
     * the activity.
     */
    private val started = lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val controller by started
    private val activity get() = controller.get()
    private val settings get() = activity.settingsManager
    private val callback get() = activity.locationProvider.callback
    private val locations get() = callback.privateField("locationRepository") as LocationRepository
    private val accounts get() = locations.privateField("accountRepository") as AccountRepository
    private val queue get() = locations.privateField("locationDao") as BulkLocationDao
    /**
     * Rounded down to a whole second; every fix then lies a whole number of 10 s steps later and
     * also falls on a whole second.
     */
    private var clock = System.currentTimeMillis() / 1000 * 1000

    /** The activity ends with its test, as the app's started activities are counted per instance. */
    @After
    fun close() {
        // Reading controller here would build and start an activity, so it is closed only if a
        // test already started one.
        if (started.isInitialized()) controller.close()
    }

    private fun value() = runBlocking { settings.getValue() }
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)
    private fun signIn() = runBlocking { assertTrue(accounts.login()); settings.updateLocationSharing(true) }
    /**
     * The number of points waiting in the local queue, not yet uploaded.
     */
    private fun queued() = runBlocking { queue.getLocations() }.size
    /**
     * Waits until the current user's last location has this latitude, which is how an upload is
     * detected.
     */
    private fun uploaded(lat: Double) = settleUntil { runBlocking { accounts.getCurrentUser() }?.lastLocation?.lat == lat }
    /**
     * Checks both coordinate and creation time, so a point repeated with a new time can be told
     * apart from one left unchanged.
     */
    private fun myLocation(lat: Double, time: Long) = settleUntil {
        runBlocking { settings.getMyLocation() }.let { it?.data?.latitude == lat && it.createdAt == Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDateTime() }
    }

    private val device get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /** One fix, ten seconds after the previous one. */
    private fun location(lat: Double, accuracy: Float = 5f, speed: Float = 0f): Location {
        // Each fix moves the shared clock on by 10 s, and elapsedRealtimeNanos follows the same
        // clock: ms × 1 000 000 = ns.
        clock += 10_000
        return Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = 13.4; this.accuracy = accuracy; this.speed = speed; time = clock
            elapsedRealtimeNanos = clock * 1_000_000
        }
    }

    /** The device reports a fix: it reaches the app only through the location updates the app started. */
    private fun fix(lat: Double) = device.simulateLocation(location(lat))

    /** A fix handed to the app's callback itself (the callback's own filter rule). */
    private fun callbackFix(lat: Double, accuracy: Float = 5f, speed: Float = 0f): Long =
        location(lat, accuracy, speed).also { callback.onLocationResult(LocationResult.create(listOf(it))) }.time

    /** The location updates the app has asked the device for, by their interval. */
    private fun requestedIntervals() = device.getLocationRequests(LocationManager.GPS_PROVIDER).map { it.intervalMillis }

    /** The location service's start request, past the host's own (Room's invalidation service). */
    private fun startedService(): Intent? =
        generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == LocationForegroundService::class.java.name }

    /** The last activity stops (sharing on, background permission): the service starts through its own start call. */
    private fun leaveApp(): ServiceController<LocationForegroundService> {
        // Settling first lets the activity finish its start work before it stops. The service is
        // then built from the very intent the app started and given one start command.
        settle(500)
        controller.pause().stop()
        return Robolectric.buildService(LocationForegroundService::class.java, startedService()!!).create().startCommand(0, 1)
    }

    @Test
    fun visibleAppUploadsFixesSendsStatusOnItsIntervalAndDropsPointsWhenSharingIsOff() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        signIn()
        settleUntil { requestedIntervals() == listOf(1000L) } // a visible app asks for exact mode
        fix(52.5); uploaded(52.5)
        assertEquals(LatLng(52.5, 13.4), runBlocking { settings.getMyLocation() }!!.data)
        // An uploaded point leaves nothing in the queue.
        assertEquals(0, queued())
        settleUntil { value().userMeStatusSentTimeSeconds > 0 } // the status goes with the first upload
        val sent = value().userMeStatusSentTimeSeconds
        // Moving the stored send time back 400 s keeps it inside the window, so the next upload
        // sends no status; 430 s puts it past the window, so the following fix sends one and
        // stamps a time at least as late as sent.
        runBlocking { settings.update { it.copy(userMeStatusSentTimeSeconds = sent - 400) } }
        fix(52.51); uploaded(52.51); settle(500)
        assertEquals(sent - 400, value().userMeStatusSentTimeSeconds) // not again within 420 s
        runBlocking { settings.update { it.copy(userMeStatusSentTimeSeconds = sent - 430) } }
        fix(52.52)
        settleUntil { value().userMeStatusSentTimeSeconds >= sent }
        // With sharing off, the next fix is neither queued nor uploaded; the last uploaded
        // latitude stays at 52.52.
        runBlocking { settings.updateLocationSharing(false) }
        fix(52.53); settle(1000)
        assertEquals(0, queued())
        uploaded(52.52)
    }

    @Test
    fun fixesAreFilteredByAccuracyAndDistanceForTheSpeed() {
        myLocation(52.5, callbackFix(52.5, accuracy = 100f)) // the first fix is always taken
        myLocation(52.5, callbackFix(52.5003)) // 33 m while standing: the last point again, with the new time
        myLocation(52.5, callbackFix(52.51, accuracy = 40f)) // too inaccurate
        // At 2 m/s, 7.2 km/h, this point counts as moving, which lets the next 33 m step through.
        myLocation(52.51, callbackFix(52.51, speed = 2f))
        myLocation(52.5103, callbackFix(52.5103)) // 33 m is enough when the last point moved faster than 1.5 km/h
        val batch = listOf(location(52.52), location(52.5203))
        callback.onLocationResult(LocationResult.create(batch))
        myLocation(52.52, batch[0].time) // in a batch, each fix is measured from the one taken before it
    }

    @Test
    fun locationOffAsksForItAndFailedStartsAreCountedUntilMoreThanFiveStopTheStart() {
        // The global event is reset, so the GPS error checked below can only come from this test.
        Events.appEvent.value = AppEventEmpty
        device.setLocationEnabled(false)
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // Granting the permissions with location off starts the settings check, which fails once
        // and raises the GPS error event.
        settleUntil { value().locationErrorOccurredCount == 1L }
        assertEquals(GpsErrorEvent, Events.appEvent.value)
        // the settings check's resolution: the location settings, whose result comes back as request 780
        val resolution = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS to 780, resolution.intent.action to resolution.requestCode)
        // Location is turned back on before the result arrives, so the retry succeeds, updates are
        // requested and the count returns to 0.
        device.setLocationEnabled(true)
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null)
        settleUntil { requestedIntervals().isNotEmpty() && value().locationErrorOccurredCount == 0L }
        device.setLocationEnabled(false)
        // With location off again, each full stop and restart of the activity retries the start
        // and adds one to the count: 1 here, then 2 to 6 over the five repeats.
        controller.pause().stop().restart().resume()
        settleUntil { value().locationErrorOccurredCount == 1L }
        repeat(5) { n ->
            controller.pause().stop().restart().resume()
            settleUntil { value().locationErrorOccurredCount == n + 2L }
        }
        assertTrue(FmlyApp.getNonFatalsAll().contains("errorCount =4, highPriority =false"))
        // The next restart finds the count at 6 and logs the retry limit instead of counting
        // again, so the stored count stays 6.
        controller.pause().stop().restart().resume()
        settleUntil { FmlyApp.getNonFatalsAll().contains("checkPermission: retryCount = 6") }
        settle(500)
        assertEquals(6L, value().locationErrorOccurredCount)
        // a service cannot resolve the settings: it stops itself
        val service = Robolectric.buildService(LocationForegroundService::class.java).create()
        settleUntil { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
    }

    @Test
    fun leavingTheAppRunsTheForegroundServiceUntilAnActivityStarts() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        signIn()
        val service = leaveApp()
        val shadow = shadowOf(service.get())
        assertEquals(101, shadow.lastForegroundNotificationId)
        assertEquals("channel_location1", shadow.lastForegroundNotification.channelId)
        // Once the activity has left, the service asks for updates at 60 000 ms, one a minute.
        settleUntil { requestedIntervals() == listOf(60_000L) } // simple mode in the background
        fix(52.5); uploaded(52.5) // the first point ever goes up at once
        assertFalse(shadow.isStoppedBySelf)
        // the host lists the service as running in the foreground
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            this.service = ComponentName(app, LocationForegroundService::class.java); foreground = true
        }))
        // Restarting the activity while the service is listed as running in the foreground makes
        // the app stop the service.
        controller.restart()
        assertEquals(LocationForegroundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        service.destroy()
    }

    @Test
    fun exactCoordinatesPushUploadsEveryPointForTwoMinutes() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        signIn()
        settleUntil { requestedIntervals() == listOf(1000L) }
        fix(52.5); uploaded(52.5)
        val fcm = Robolectric.buildService(FcmService::class.java).create().get()
        // A push carrying activate_exact_coordinate stores the time it was received.
        fcm.onMessageReceived(RemoteMessage.Builder("app").addData("activate_exact_coordinate", "true").build())
        settleUntil { value().exactCoordinatesReceivedTimeSeconds > 0 }
        val service = leaveApp()
        // The service's provider keeps its mode in a private flag, which the test reads directly.
        val exactMode = service.get().locationProvider.privateField("exactCoordinatesMode") as AtomicBoolean
        // Exact mode is on, the one-time force flag has been cleared, and requests are back at
        // 1000 ms even though the app is in the background.
        settleUntil { exactMode.get() && !value().forceExactCoordinates && requestedIntervals() == listOf(1000L) }
        fix(52.51); uploaded(52.51) // every point goes up at once, not in fives
        // two minutes later the switch-back helper returns to simple updates
        runBlocking { settings.update { it.copy(exactCoordinatesReceivedTimeSeconds = it.exactCoordinatesReceivedTimeSeconds - 120) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        settleUntil { !exactMode.get() && requestedIntervals() == listOf(60_000L) }
        fix(52.52)
        // Back in simple mode, the fix waits in the queue instead of going up.
        settleUntil { queued() == 1 }
        settle(500)
        assertEquals(1, queued()) // kept for a batch of five
        service.destroy()
    }

    @Test
    fun activityTransitionRestartsTheServiceOnlyWhileTheAppIsInTheBackground() {
        settleUntil { value().appInForeground }
        // While the app is in the foreground, a transition starts no service.
        transition(); settle(1000)
        assertNull(startedService())
        controller.pause().stop()
        settleUntil { !value().appInForeground }
        // The same transition after the app has gone to the background starts the location
        // service.
        transition()
        settleUntil { startedService() != null }
    }

    /**
     * Builds a WALKING enter event, serialises it into an Intent extra under the key that
     * ActivityTransitionResult reads, and sends it through the receiver's own PendingIntent, as
     * the system would.
     */
    private fun transition() {
        val event = ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos())
        val fill = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(event)), fill, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        ActivityDetectionReceiver.createPendingIntent(app).send(app, 0, fill)
    }

    @Test
    fun locationBroadcastMovesTheMapsMyLocation() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        signIn()
        // Finishing onboarding and reloading the account puts the UI in Success, where it follows
        // location updates.
        settleUntil { activity.viewModel.uiState.value is UiState.Onboarding }
        runBlocking { accounts.updateAccountBoardStep(BoardStep.FINISHED) }
        activity.viewModel.loadAccount()
        settleUntil { activity.viewModel.uiState.value is UiState.Success && requestedIntervals().isNotEmpty() }
        fix(52.5)
        // The fix reaches the UI state's action location through the app's location broadcast.
        settleUntil { activity.viewModel.uiState.value.ifSuccess?.actionLocation?.data == LatLng(52.5, 13.4) }
        // the fix goes to this app alone
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last { it.action == NotifyLocationReceiverHelper.INTENT_ACTION }.`package`)
    }

    @Test
    fun pushWithTitleNotifiesWhenAllowedAndMemberPushReloadsMembers() {
        grant(POST_NOTIFICATIONS)
        val fcm = Robolectric.buildService(FcmService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun push(vararg data: Pair<String, String>) = fcm.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())
        // A titled push posts exactly one notification while notifications are allowed.
        push("title" to "Anna arrived", "body" to "Home", "friend_avatar_icon_id" to "2")
        settleUntil { notifications.allNotifications.size == 1 }
        assertEquals("Anna arrived", notifications.allNotifications[0].extras.getString(Notification.EXTRA_TITLE))
        // With showing notifications switched off, a titled push posts nothing.
        runBlocking { fcm.settingsManager.updateShowNotifications(false) }
        push("title" to "Muted")
        settle(1000)
        assertEquals(1, notifications.allNotifications.size)
        // A push with friend_id and no title sets AddedMemberEvent with the member and avatar ids.
        // It is checked with no settling, so the event is set before onMessageReceived returns.
        push("friend_id" to "7", "friend_avatar_icon_id" to "2")
        assertEquals(AddedMemberEvent(7, 2), Events.appEvent.value)
    }
}
