/*
 * Room entity row for one stored notification, with optional member and avatar ids and a creation
 * time saved in the created_at column.
 */
package com.galnero.my.family.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * The id defaults to 0, which Room treats as unset on insert and replaces with a generated key.
 */
@Entity
data class NotificationInfo(
    val memberId: Long?,
    val title: String,
    val body: String,
    val memberAvatarIconId: Int?,
    @ColumnInfo(name = "created_at")
    val createdAt: LocalDateTime,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
)
