/*
 * Models a notification that Gson parses from JSON and keeps the creation time as its raw string.
 * The parsed date-time, display time, day label and avatar are derived from that string again on
 * every read. dateStringResId gives the today or yesterday label, and formattedDate is the text to
 * use for other days. needShowHeader compares the calendar days of neighbouring list items to
 * decide where day headers go. The companion builds a local instance that carries only a body, a
 * timestamp and an avatar id, stored under the same data key that avatarIcon reads.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.util.parseJSONDateTime
import com.galnero.my.family.util.toDateStr
import com.galnero.my.family.util.toJSONStr
import com.galnero.my.family.util.toTimeFullStr
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.LocalDateTime

data class FmlyNotification(
    val id: Int,
    @SerializedName("from_user") val fromUser: Int?,
    @SerializedName("to_user") val toUser: Int?,
    val type: String?,
    val place: Place?,
    val title: String?,
    val body: String?,
    val data: Map<String, String>?,
    @SerializedName("created_at") val createdAtStr: String?,
) {

    /**
     * This is not cached, so each read parses createdAtStr again, and it is null whenever
     * createdAtStr is null.
     */
    val createdAt: LocalDateTime?
        get() = createdAtStr?.parseJSONDateTime()
    val time: String
        get() {
            val date = createdAt
            val time = date?.toLocalTime()
            return kotlin.run { time?.toTimeFullStr() } ?: ""
        }
    val dateStringResId: Int?
        get() {
            val date = createdAt?.toLocalDate() ?: return null
            val today = LocalDate.now()
            // A timestamp from the day before now gives yesterday, and older or future days give
            // null.
            return when {
                date.isEqual(today) -> R.string.today
                date.isEqual(today.minusDays(1)) -> R.string.yesterday
                else -> null
            }
        }
    val formattedDate: String
        get() = createdAt?.toLocalDate()?.toDateStr() ?: ""

    /**
     * This is null when data is missing, the key is absent or the value is not an integer.
     */
    val avatarIcon: AvatarIcon?
        get() = data
            ?.get(DATA_KEY_AVATAR_ID)
            ?.toIntOrNull()
            ?.let { AvatarIcon.getById(it) }

    /**
     * True for the first item or when the previous item has no timestamp; otherwise compares the
     * calendar days, so a day's header shows once.
     */
    fun needShowHeader(prevItem: FmlyNotification?): Boolean {
        return if (prevItem == null) {
            true
        } else {
            val date = prevItem.createdAt
            if (date == null) {
                true
            } else {
                // If this item has no timestamp, null is compared with the previous item's date,
                // which counts as a new day and shows a header.
                createdAt?.toLocalDate() != date.toLocalDate()
            }
        }
    }


    companion object {
        const val DATA_KEY_AVATAR_ID = "friend_avatar_icon_id"

        fun createEmptyNotification(
            id: Int,
            body: String?,
            avatarIcon: AvatarIcon,
            createdAt: LocalDateTime
        ): FmlyNotification {
            return FmlyNotification(
                id = id,
                fromUser = null,
                toUser = null,
                type = null,
                place = null,
                title = null,
                body = body,
                data = mapOf(DATA_KEY_AVATAR_ID to avatarIcon.id.toString()),
                createdAtStr = createdAt.toJSONStr(),
            )
        }
    }
}
