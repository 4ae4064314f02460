/*
 * Reads stored location rows from the LocationDAO table oldest first, returning at most limit rows
 * (100 by default).
 */
package com.galnero.my.family.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.galnero.my.family.data.local.entity.BulkLocation

@Dao
interface BulkLocationDao : BaseDao<BulkLocation> {

    @Query("SELECT * FROM LocationDAO ORDER BY createdAt ASC LIMIT :limit")
    suspend fun getLocations(limit: Int = 100): List<BulkLocation>
}
