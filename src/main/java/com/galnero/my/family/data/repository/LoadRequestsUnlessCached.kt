/*
 * Returns the cached requests whenever some were given, even an empty list, and otherwise loads
 * them from the server. loadMembersAndRequests instead reloads when the cache is empty.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import kotlinx.collections.immutable.ImmutableList

private class LoadRequestsUnlessCached(
    private val cachedRequests: ImmutableList<MemberRequest>?,
    private val repository: UsersRepository
) {
    suspend operator fun invoke(): List<MemberRequest> = cachedRequests ?: repository.loadRequests()
}
