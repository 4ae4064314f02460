/*
 * Holds a user together with a phone number as one immutable value.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.entity.User

data class WaitingForConfirm(val user: User, val phoneNumber: String)
