/*
 * Lists every stored user row, with no filter or ordering applied.
 */
package com.galnero.my.family.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.galnero.my.family.data.local.entity.User

@Dao
interface UserDao : BaseDao<User> {

    @Query("SELECT * FROM user")
    suspend fun getAll(): List<User>
}
