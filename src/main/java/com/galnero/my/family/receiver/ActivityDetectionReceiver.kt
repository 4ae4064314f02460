/*
 * Reacts to activity-transition broadcasts: when the intent carries a transition result, it reads
 * the app settings inside goAsync, starts the location foreground service if the app is not in the
 * foreground, and then broadcasts a request for exact coordinates. The companion builds the
 * PendingIntent that routes such results to this receiver.
 */
package com.galnero.my.family.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.service.LocationForegroundService
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.goAsync
import com.google.android.gms.location.ActivityTransitionResult
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

private val log = AppLogger(ActivityDetectionReceiver::class)

@AndroidEntryPoint(BroadcastReceiver::class)
class ActivityDetectionReceiver : Hilt_ActivityDetectionReceiver() {
    @Inject
    lateinit var settingsManager: SettingsManager

    override fun onReceive(context: Context?, intent: Intent?) {
        // The super call lets the generated Hilt base class inject settingsManager before it is
        // read below.
        super.onReceive(context, intent)

        if (intent != null && context != null) {
            // extractResult returns null for intents without transition data, and those intents
            // are ignored.
            val result = ActivityTransitionResult.extractResult(intent)
            if (result != null) {
                goAsync {
                    val settings = settingsManager.getValue()
                    // The service start is skipped while appInForeground is true.
                    if (!settings.appInForeground) LocationForegroundService.ensureLocationServiceStarted(context)
                    log.i("ActivityDetectionReceiver: received ${result.transitionEvents}")
                    ExactCoordinatesReceiver.sendBroadcast(context)
                }
            }
        }
    }

    companion object {
        fun createPendingIntent(context: Context): PendingIntent {
            // FLAG_MUTABLE lets the system add the transition result to the intent, and
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0.
            return PendingIntent.getBroadcast(
                context, 0,
                Intent(context, ActivityDetectionReceiver::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            )

        }
    }
}
