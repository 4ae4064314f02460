/*
 * Returns at most the 100 newest stored notifications, ordered by created_at descending, on top of
 * BaseDao's write operations.
 */
package com.galnero.my.family.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.galnero.my.family.data.local.entity.NotificationInfo

@Dao
interface NotificationDao : BaseDao<NotificationInfo> {

    @Query("SELECT * FROM NotificationInfo ORDER BY created_at DESC LIMIT 100")
    suspend fun getLastNotifications(): List<NotificationInfo>
}
