/*
 * Joins an Account with the User whose id equals the account's user_id; Room loads that user in a
 * second query.
 */
package com.galnero.my.family.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

data class AccountAndUser(
    @Embedded val account: Account,
    @Relation(
        parentColumn = "user_id",
        entityColumn = "id"
    )
    val user: User
)
