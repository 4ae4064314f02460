/*
 * Fetches the member list when invoked. If the caller asks for it and the throttle check passes,
 * it also activates exact coordinates.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.domain.model.ErrorEmptyList

private class FetchMembersThenActivate(
    private val checkExactCoordinates: Boolean,
    private val repository: UsersRepository
) {
    suspend operator fun invoke(): List<FamilyMember> {
        val activate = checkExactCoordinates && repository.settingsManager.exactCoordinatesSentTimePassed()
        val response = repository.membersRestApi.getMembers()
        // Activation runs after the member list has been fetched, which is the reverse of
        // UsersRepository.getMembers. The activation response is ignored.
        if (activate) repository.activateExactCoordinates()
        return response.getOrNullAndLogFailure()?.data ?: ErrorEmptyList
    }
}
