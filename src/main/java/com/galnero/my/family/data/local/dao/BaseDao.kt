/*
 * Supplies the generic Room insert, delete, update and upsert operations that every DAO here
 * inherits for its own entity type.
 */
package com.galnero.my.family.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import androidx.room.Upsert

@Dao
interface BaseDao<T> {

    /**
     * REPLACE removes a row with a clashing key and inserts the new one; the Long returned is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entities: Array<T>)

    @Delete
    suspend fun delete(entity: T)

    @Delete
    suspend fun deleteList(list: List<T>)

    /**
     * With REPLACE, an update that hits a unique conflict replaces the clashing row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(entity: T)

    @Upsert
    suspend fun upsert(entity: T)
}
