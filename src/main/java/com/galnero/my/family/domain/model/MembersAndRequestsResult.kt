/*
 * Holds loaded family members and pending requests as immutable lists, with a flag marking a
 * failed load. The secondary constructor sets that flag from isErrorList on either input list, and
 * errorEvent and getCachedRequests then read it.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class MembersAndRequestsResult(
    val members: ImmutableList<FamilyMember>,
    val requests: ImmutableList<MemberRequest>,
    val loadError: Boolean
) {

    constructor(membersList: List<FamilyMember>, requestsList: List<MemberRequest>) :
            this(
                membersList.toImmutableList(),
                requestsList.toImmutableList(),
                membersList.isErrorList() || requestsList.isErrorList()
            )

    /**
     * Members come before requests here, unlike allUsersList in MemberOrRequestsResult.
     */
    fun getList() = ArrayList<MemberOrRequest>().also {
        it.addAll(members)
        it.addAll(requests)
    }.toImmutableList()

    fun errorEvent(lowPriority: Boolean?): AppUnknownError? {
        return if (loadError) {
            AppUnknownError(lowPriority)
        } else {
            null
        }
    }

    /**
     * Requests are returned only when the load succeeded, so callers get null instead of lists
     * from a failed load.
     */
    fun getCachedRequests(): ImmutableList<MemberRequest>? =
        if (loadError) null else requests
}
