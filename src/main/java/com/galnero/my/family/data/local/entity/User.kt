/*
 * Models a user both as the Room table "User" and as a Gson-mapped model: SerializedName maps
 * snake_case JSON keys onto the fields, lastLocation is flattened into columns prefixed
 * last_location_, and name, phone and avatarIconId fulfil UserBaseFields. The avatarIcon property
 * is derived from avatarIconId and kept out of the table.
 */
package com.galnero.my.family.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.galnero.my.family.data.remote.retrofit.data.UserBaseFields
import com.google.gson.annotations.SerializedName

/**
 * SerializedName affects only Gson, so the columns take the property names, such as deviceId; only
 * newNotifications gets an explicit column, is_new_notifications. Rows are keyed by the given id,
 * not a generated one.
 */
@Entity(tableName = "User")
data class User(
    @PrimaryKey
    val id: Int,
    override val name: String?,
    override val phone: String?,
    @SerializedName("avatar_icon_id") override val avatarIconId: Int,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("firebase_token") val firebaseToken: String?,
    @SerializedName("date_joined") val dateJoined: String?,
    @Embedded(prefix = "last_location_")
    @SerializedName("last_location") val lastLocation: Location?,
    @SerializedName("invite_code") val inviteCode: String?,
    @SerializedName("is_home_added") val isHomeAdded: Boolean,
    @SerializedName("is_office_added") val isOfficeAdded: Boolean,
    @SerializedName("is_school_added") val isSchoolAdded: Boolean,
    @SerializedName("is_premium") val premium: Boolean,
    @ColumnInfo(name = "is_new_notifications")
    @SerializedName("is_new_notifications") val newNotifications: Boolean = false,
) : UserBaseFields {
    /**
     * Worked out from avatarIconId on each read, so it also holds for objects that Gson builds
     * without running the constructor.
     */
    @get:Ignore
    val avatarIcon: AvatarIcon get() = AvatarIcon.getById(avatarIconId)
}
