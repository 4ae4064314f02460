/*
 * Wraps the local user and its last location as a MemberOrRequest, taking its id from the user by
 * default.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

data class MyUser(
    val user: User,
    val lastLocation: LatLngUi?,
    override val id: Int = user.id
) : MemberOrRequest
