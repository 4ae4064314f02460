/*
 * Room row for the signed-in account, holding its access token, onboarding step and the id of its
 * linked User.
 */
package com.galnero.my.family.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Account")
data class Account(
    @PrimaryKey val id: Int = 1,
    @ColumnInfo(name = "access_token") val accessToken: String,
    @ColumnInfo(name = "is_new") val isNew: Boolean,
    @ColumnInfo(name = "board_step") val boardStep: BoardStep,
    @ColumnInfo(name = "user_id") val userId: Int
)
