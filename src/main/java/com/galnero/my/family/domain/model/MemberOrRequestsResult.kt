/*
 * Pairs the current user with the loaded members and requests, flattens them into one immutable
 * list and turns a load failure into a one-shot UI event.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class MemberOrRequestsResult(
    val me: MyUser,
    val list: MembersAndRequestsResult) {

    /**
     * The order is requests, then members, then me last; MyUser implements MemberOrRequest, so it
     * fits the same list.
     */
    val allUsersList: ImmutableList<MemberOrRequest> = ArrayList<MemberOrRequest>().also {
        it.addAll(list.requests)
        it.addAll(list.members)
        it.add(me)
    }.toImmutableList()

    fun errorEvent(lowPriority: Boolean? = null): StateEventWithContent<AppErrorType> {
        // With no load error the event is consumed, so nothing fires.
        return list.errorEvent(lowPriority)?.let { triggered<AppErrorType>(it) } ?: consumed()
    }
}
