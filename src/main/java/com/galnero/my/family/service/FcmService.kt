/*
 * Handles Firebase Cloud Messaging pushes. A message with a non-blank title becomes a
 * NotificationInfo, which is shown as a system notification when the showNotifications setting
 * allows it. Any other message is treated as a data event: it either requests exact coordinates
 * through ExactCoordinatesReceiver's broadcast or publishes an AddedMemberEvent. Anything else is
 * logged as non-fatal. Notification display is launched in the injected application scope rather
 * than run inline in the callback.
 */
package com.galnero.my.family.service

import com.galnero.my.family.di.modules.ApplicationMainImmediateScope

import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.NotificationInfo
import com.galnero.my.family.data.local.location.LocationProvider
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.repository.NotificationsRepository
import com.galnero.my.family.receiver.ExactCoordinatesReceiver
import com.galnero.my.family.ui.base.events.AddedMemberEvent
import com.galnero.my.family.ui.base.events.Events
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.isPostNotificationsGrantedCompat
import com.galnero.my.family.util.NotificationHelper
import com.galnero.my.family.util.resId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope


@AndroidEntryPoint(FirebaseMessagingService::class)
class FcmService : Hilt_FcmService() {

    @Inject
    lateinit var locationProvider: LocationProvider

    @Inject
    @ApplicationMainImmediateScope
    lateinit var appMainScope: CoroutineScope

    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var settingsManager: SettingsManager

    override fun onCreate() {
        super.onCreate()

    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data

        log.i("onMessageReceived: msg= $message, data = $data")

        // The title alone decides the branch, so a message with a missing or blank title goes to
        // handleEventMessage even if it carries body or member fields.
        if (data.containsKey(TITLE) && !data[TITLE].isNullOrBlank()) {
            val notificationInfo = toNotificationInfo(data)
            appMainScope.launch {
                // first() suspends until the setting flow emits and then reads one value, which is
                // why this runs in a coroutine.
                if (settingsManager.showNotifications.first()) showNotification(notificationInfo)
            }
        } else {
            handleEventMessage(data)
        }
    }

    private fun handleEventMessage(data: Map<String, String>) {
        // This key is checked first, so a message holding both it and the member keys never
        // produces an AddedMemberEvent.
        if (data.containsKey(ACTIVATE_EXACT_COORDINATE)) {
            // toBoolean is true only for "true", ignoring case, so a value such as "1" does
            // nothing.
            val value = data[ACTIVATE_EXACT_COORDINATE].toBoolean()
            if (value) {
                ExactCoordinatesReceiver.sendBroadcast(this)
            }
        } else if (data.containsKey(MEMBER_ID) && data.containsKey(MEMBER_AVATAR_ID)) {
            // toInt throws on values like "12a", and the catch reports that as non-fatal instead
            // of crashing the service.
            try {
                val memberId = checkNotNull(data[MEMBER_ID]).toInt()
                val avatarId = checkNotNull(data[MEMBER_AVATAR_ID]).toInt()
                Events.onNewEvent(AddedMemberEvent(memberId, avatarId))
            } catch (e: Exception) {
                FmlyApp.logNonFatal(e)
            }
        } else {
            FmlyApp.logNonFatal("Unknown msg type: $data")
        }
    }

    /**
     * A missing or unparsable member id or avatar id becomes null, a missing title or body becomes
     * an empty string, and the timestamp is the time of receipt.
     */
    private fun toNotificationInfo(map: Map<String, String>) =
        NotificationInfo(
            map[MEMBER_ID]?.toLongOrNull(),
            map[TITLE] ?: "",
            map["body"] ?: "",
            map[MEMBER_AVATAR_ID]?.toIntOrNull(),
            LocalDateTime.now(),
        ).also {
            log.d("toNotificationInfo: $it")
        }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        log.e("onNewToken")
    }

    private fun showNotification(notificationInfo: NotificationInfo) {
        // Without notification permission, the message is dropped silently.
        if (!isPostNotificationsGrantedCompat()) return

        NotificationHelper(this, NotificationHelper.Channel.COMMON).run {
            val notificationBuilder = createNotificationBuilder()
            // getById receives a possibly null avatar id, and the drawable of the icon it returns
            // is decoded as the large icon.
            val icon = AvatarIcon.getById(notificationInfo.memberAvatarIconId)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, icon.resId))
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
            notificationBuilder.setContentTitle(notificationInfo.title)
            // A blank body is passed as null, so the notification shows only the title.
            notificationBuilder.setContentText(notificationInfo.body.takeIf { it.isNotBlank() })
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
            notificationBuilder.setContentIntent(getContentIntent())
            notify(notification = notificationBuilder.build())
        }
    }

    companion object {
        const val ACTIVATE_EXACT_COORDINATE = "activate_exact_coordinate"
        const val TITLE = "title"
        /**
         * The member keys use friend_ names, which the incoming payload must match.
         */
        const val MEMBER_ID = "friend_id"
        const val MEMBER_AVATAR_ID = "friend_avatar_icon_id"
    }
}
