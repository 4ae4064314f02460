package com.galnero.my.family.data.remote.retrofit.data

/**
 * Common type for members, pending requests and the current user.
 */
interface MemberOrRequest {
    val id: Int
}
