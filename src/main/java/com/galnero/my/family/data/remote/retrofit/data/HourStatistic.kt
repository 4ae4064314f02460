/*
 * Holds a user's statistic for one hour with a member, mapping the JSON friendId and friend_user
 * fields onto memberId and memberUser.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.entity.User
import com.google.gson.annotations.SerializedName

data class HourStatistic(
    val id: Long,
    val user: User,
    @SerializedName("friendId") val memberId: Int,
    @SerializedName("friend_user") val memberUser: Int,
    val hour: Long,
    @SerializedName("together_duration") val togetherDuration: Long
)
