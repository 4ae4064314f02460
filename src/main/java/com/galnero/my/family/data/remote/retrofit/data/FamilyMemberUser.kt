package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.entity.Location
import com.google.gson.annotations.SerializedName

/**
 * Account behind a member; snake_case JSON keys map to these fields, and location, sound mode and
 * battery may be absent.
 */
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
