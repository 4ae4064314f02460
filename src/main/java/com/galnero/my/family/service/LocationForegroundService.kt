/*
 * Runs a foreground service that keeps location updates going while the app is in the background,
 * and requests movement-type transition updates. The companion functions are how other code
 * starts, stops or re-checks the service. The shared started flag is raised in onCreate and
 * cleared in onDestroy, so ensureLocationServiceStarted starts the service only when no instance
 * is alive. onCreate posts the foreground notification first, then starts the location provider
 * and the exact-coordinates receiver, and onDestroy tears these down. Each start request,
 * including a repeat to an already running instance, reaches the provider again through
 * onStartCommand.
 */
package com.galnero.my.family.service

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.location.LocationProvider
import com.galnero.my.family.receiver.ActivityDetectionReceiver
import com.galnero.my.family.receiver.ExactCoordinatesReceiver
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.NotificationHelper
import com.galnero.my.family.util.isServiceRunning
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(Service::class)
class LocationForegroundService : Hilt_LocationForegroundService() {
    companion object {
        /**
         * Process-wide flag read by ensureLocationServiceStarted; it only mirrors the service
         * lifecycle in this process and begins as false whenever the process starts.
         */
        var started: AtomicBoolean = AtomicBoolean(false)

        fun ensureLocationServiceStarted(ctx: Context) {
            // A missing service is reported as a non-fatal before it is started, so unexpected
            // stops show up in crash reporting.
            if (!started.get()) {
                FmlyApp.logNonFatal("Location service was not started")
                startLocationService(ctx)
            }
        }

        fun stopLocationService(activity: ComponentActivity) {
            val isRunning = activity.isServiceRunning(LocationForegroundService::class.java.name)
            // Three outcomes: true stops the service, false does nothing, and null falls through
            // to the retry below.
            if (isRunning != null) {
                if (isRunning) {
                    log.i("stopLocationService")
                    activity.stopService(Intent(activity, LocationForegroundService::class.java))
                }
            } else {
                // Running state not known yet; retry shortly
                log.w("wait LocationService to foreground")
                // Retries every 500 ms until a definite answer arrives; because it runs in the
                // activity's lifecycleScope, pending retries are cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.launch {
                    delay(timeMillis = 500)
                    stopLocationService(activity)
                }
            }
        }

        fun startLocationService(ctx: Context) {
            log.i("startLocationService")
            val serviceIntent = Intent(ctx, LocationForegroundService::class.java)
            // Failures, such as background-start restrictions on newer Android versions, are
            // logged as non-fatal instead of crashing the caller.
            try {
                ContextCompat.startForegroundService(ctx, serviceIntent)
            } catch (ex: Exception) {
                FmlyApp.logNonFatal(ex)
            }
        }
    }

    @Inject
    lateinit var locationProvider: LocationProvider

    /**
     * Kept so onDestroy can unregister the same instance; it stays null until onCreate runs.
     */
    private var exactCoordinatesModeReceiver: ExactCoordinatesReceiver? = null

    override fun onCreate() {
        super.onCreate()
        started.set(true)
        // The notification is posted before any other setup so the startForeground deadline that
        // follows startForegroundService is met even if later steps are slow.
        showNotification()
        log.i("onCreate()")
        locationProvider.startLocationUpdates(service = this)
        // The receiver gets the same provider instance, so exact-coordinates requests act on the
        // updates started just above.
        exactCoordinatesModeReceiver = ExactCoordinatesReceiver(this.locationProvider).also {
            it.register(this)
        }
        initActivityRecognition()
    }

    private fun initActivityRecognition() {
        // Without ACTIVITY_RECOGNITION nothing is requested, and the service runs with location
        // updates only.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Builds an enter and an exit transition for each of the four activity types, giving
            // eight in total, for example IN_VEHICLE ENTER and IN_VEHICLE EXIT.
            val enterExitTransitions = mutableListOf<ActivityTransition>().apply {
                listOf(
                    DetectedActivity.IN_VEHICLE,
                    DetectedActivity.WALKING,
                    DetectedActivity.ON_BICYCLE,
                    DetectedActivity.RUNNING
                ).forEach { eachActivity ->
                    this.add(
                        ActivityTransition.Builder()
                            .setActivityType(eachActivity)
                            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                            .build()
                    )
                    this.add(
                        ActivityTransition.Builder()
                            .setActivityType(eachActivity)
                            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                            .build()
                    )
                }
            }

            val request = ActivityTransitionRequest(enterExitTransitions)
            // Transition events are delivered to ActivityDetectionReceiver through this
            // PendingIntent, not to the service.
            val intent = ActivityDetectionReceiver.createPendingIntent(this@LocationForegroundService)

            ActivityRecognition.getClient(this)
                .requestActivityTransitionUpdates(request, intent).apply {
                    addOnSuccessListener {  }
                    // A failed request is only logged; the service keeps running without
                    // transition updates.
                    addOnFailureListener { FmlyApp.logNonFatal(it) }
                }
        } else {
            log.i("initActivityRecognition skipped because permission not granted")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        log.i("onStartCommand()")
        // Runs on every start request, not just the first, so each startLocationService call
        // reaches the provider again.
        locationProvider.notifyAboutNewLocation()
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // can arrive with a null intent, which this method does not read.
        return START_STICKY
    }

    /**
     * Binding is not supported; clients use only start and stop requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cleared first, so ensureLocationServiceStarted will start the service again if it is
        // called during or after shutdown.
        started.set(false)
        exactCoordinatesModeReceiver?.let {
            unregisterReceiver(it)
        }

        val notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)
        // cancelAll removes every notification this app has posted, not only the location one.
        notificationManager?.cancelAll()
        locationProvider.stopLocationUpdates()
        log.i("onDestroy: ")
        super.onDestroy()
    }

    private fun showNotification() {
        val notificationHelper = NotificationHelper(this, NotificationHelper.Channel.LOCATION)

        val notification = notificationHelper.createNotificationBuilder().apply {
            setSmallIcon(R.mipmap.ic_launcher_round)
            setShowWhen(false)
            setContentIntent(notificationHelper.getContentIntent())
            setAutoCancel(true)
            setOngoing(true)
            setContentTitle(getString(R.string.collecting_location_data))
            priority = NotificationCompat.PRIORITY_DEFAULT

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the system may delay foreground-service notifications;
                // IMMEDIATE asks for this one to be shown at once.
                foregroundServiceBehavior = NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
            }
        }.build()

        notification.contentIntent =  notificationHelper.getContentIntent()
        startForeground(NotificationHelper.NOTIFICATION_ID_LOCATION, notification)
    }
}

/**
 * Shared logger tagged with this service class; the companion functions log through it as well.
 */
internal val log = AppLogger(LocationForegroundService::class)
