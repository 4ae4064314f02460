/*
 * Wraps a single User payload together with the response's success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.entity.User

data class GetUserResponse(
    override val data: User,
    override val success: Boolean
) : BaseResponse<User>
