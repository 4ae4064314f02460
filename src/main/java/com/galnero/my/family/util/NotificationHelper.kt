/*
 * Wraps the Android notification manager for one channel. Constructing a helper registers its
 * channel; callers then get a builder from createNotificationBuilder, add content (often a
 * PendingIntent from getContentIntent) and post it with notify. The manager is looked up once per
 * instance and cached. The companion holds the shared steps: channel setup, the Android 13+
 * POST_NOTIFICATIONS request and removal of the legacy location channel.
 */
package com.galnero.my.family.util

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import kotlin.random.Random

class NotificationHelper(
    private val ctx: Context,
    private val channel: Channel
) {

    /**
     * The platform allows an existing channel id to be registered again, so each new helper can
     * run this safely before anything is posted to the channel.
     */
    init {
        createChannel(
            manager = notificationManager,
            channel = channel,
            ctx = ctx
        )
    }


    fun createNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(ctx, channel.channelId)
    }


    /**
     * The default id is drawn fresh on each call, so two default posts can get the same id and the
     * later one replaces the earlier; pass a fixed id such as NOTIFICATION_ID_LOCATION to update a
     * single notification in place.
     */
    fun notify(
        id: Int = randomNotificationId,
        notification: Notification
    ) {
        notificationManager.notify(id, notification)
    }


    /**
     * Always in 0..999.
     */
    private val randomNotificationId
        get() = Random.nextInt(1000)


    /**
     * Holds the manager after the first access so the system service is fetched only once per
     * helper.
     */
    private var _notificationManager: NotificationManager? = null

    //Lazily fetched and cached system service
    private val notificationManager: NotificationManager
        get() = _notificationManager ?: getManager(ctx).also {
            _notificationManager = it
        }


    /**
     * Both branches use request code 0. From Android S a mutability flag must be given explicitly,
     * so FLAG_MUTABLE is passed there; older versions use FLAG_UPDATE_CURRENT, which replaces the
     * extras of a matching existing PendingIntent.
     */
    fun getContentIntent(intent: Intent = getLaunchIntent()): PendingIntent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.getActivity(
                ctx,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE
            )
        else PendingIntent.getActivity(
            ctx,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )


    /**
     * If no launch intent is found, or the lookup throws IllegalStateException, the intent has no
     * component and relies only on the MAIN/LAUNCHER action and category set below.
     */
    private fun getLaunchIntent(): Intent {

        val intent = Intent()

        try {
            val packageName = ctx.packageName
            ctx.packageManager.getLaunchIntentForPackage(packageName)?.component?.className?.let { className ->
                intent.setComponent(ComponentName(packageName, className))
            }
        } catch (e: IllegalStateException) {
            FmlyApp.logNonFatal(e)
        }

        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // This assignment replaces any flags rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        return intent

    }


    /**
     * channelId is the key the system stores the channel under. LOCATION uses a different id from
     * LOCATION_LEGACY, so both can exist until deleteLegacyChannels removes the old one.
     */
    enum class Channel(
        val channelId: String,
        @param:StringRes val channelNameResId: Int
    ) {

        COMMON(
            channelId = "channel_common",
            channelNameResId = R.string.app_name
        ),

        LOCATION(
            channelId = "channel_location1",
            channelNameResId = R.string.notification_channel_location
        ),

        LOCATION_LEGACY(
            channelId = "channel_location",
            channelNameResId = R.string.notification_channel_location
        )

    }


    companion object {


        /**
         * On Android 13+ without the permission, every channel is created before the request is
         * launched, and elseAction does not run on that path. On older versions, or when the
         * permission is already granted, only elseAction runs.
         */
        fun askPostNotificationsPermission(
            ctx: Context,
            launcher: ActivityResultLauncher<String>,
            elseAction: () -> Unit
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !ctx.isPostNotificationsGranted()
            ) {
                createChannels(ctx)
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else elseAction()
        }


        private fun createChannels(ctx: Context) {
            val notificationManager = getManager(ctx)

            // Loops over all entries, so LOCATION_LEGACY is created here as well.
            for (channel in Channel.entries) {
                createChannel(notificationManager, channel, ctx)
            }
        }


        fun createChannel(manager: NotificationManager, channel: Channel, ctx: Context) {

            val notificationChannel = NotificationChannel(
                channel.channelId,
                ctx.getString(channel.channelNameResId),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Only LOCATION is made silent and badge-free; LOCATION_LEGACY keeps the default
            // sound, even though it shares the same name resource.
            if (channel == Channel.LOCATION) {
                //Location updates do not need a notification sound
                notificationChannel.setSound(null, null)
                notificationChannel.setShowBadge(false)
            }

            manager.createNotificationChannel(notificationChannel)

        }


        /**
         * Any exception is logged as non-fatal and not rethrown, so callers continue even if the
         * deletion fails.
         */
        fun deleteLegacyChannels(ctx: Context) {
            try {
                val channelId = Channel.LOCATION_LEGACY.channelId
                getManager(ctx).deleteNotificationChannel(channelId)
            } catch (e: Exception) {
                FmlyApp.logNonFatal(e)
            }
        }


        fun getManager(ctx: Context): NotificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        /**
         * Falls inside the 0..999 range that random ids are drawn from.
         */
        const val NOTIFICATION_ID_LOCATION = 101

    }

}
