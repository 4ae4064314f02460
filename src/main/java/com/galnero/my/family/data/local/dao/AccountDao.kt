/*
 * Reads and clears the Account table, either as a bare row or joined with its User through the
 * relation declared in AccountAndUser.
 */
package com.galnero.my.family.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galnero.my.family.data.local.entity.Account
import com.galnero.my.family.data.local.entity.AccountAndUser

@Dao
interface AccountDao : BaseDao<Account> {

    /**
     * The transaction makes Room run the account select and the follow-up user select together, so
     * both read the same state.
     */
    @Transaction
    @Query("SELECT * FROM account")
    suspend fun getAccount(): AccountAndUser?

    @Query("SELECT * FROM account")
    suspend fun getOnlyAccount(): Account?

    @Query("DELETE FROM account")
    suspend fun deleteAll()

}
