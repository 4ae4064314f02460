/*
 * Gson model of the account behind a family member, with join date, last location, sound mode and
 * battery; SerializedName maps each snake_case key.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.entity.Location
import com.google.gson.annotations.SerializedName

data class FamilyMemberUser(
    val id: Int,
    override val name: String?,
    override val phone: String?,
    @SerializedName("avatar_icon_id") override val avatarIconId: Int,
    @SerializedName("date_joined") val dateJoined: String,
    @SerializedName("last_location") val lastLocation: Location?,
    @SerializedName("sound_mode") val soundMode: String?,
    @SerializedName("battery_percentage")  val batteryPercent: Int?,
) : UserBaseFields

/** Battery level, or -1 when the server sent none. */
val FamilyMemberUser.batteryPercentOrDefault: Int
    get() {
        // Example: JSON with no battery_percentage leaves batteryPercent null, so this returns -1.
        return batteryPercent ?: -1
    }
