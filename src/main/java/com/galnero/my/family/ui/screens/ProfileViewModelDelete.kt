/*
 * Deletes a family member or a pending member request through the users repository, then reloads
 * the member list with any failure passed on as an error. Any other MemberOrRequest subtype does
 * nothing.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.util.takeNullOrIfNullValue
import com.galnero.my.family.util.takeValueIfFalseElseNull

/**
 * Each branch waits for its delete call to finish before calling reloadMembers, so the reload runs
 * after the delete result is known.
 */
internal suspend fun ProfileViewModel.deleteMember(memberOrRequest: MemberOrRequest) {
    when (memberOrRequest) {
        is FamilyMember -> {
            val response = usersRepository.deleteMember(memberOrRequest.id)

            // The error comes from the delete response through takeNullOrIfNullValue, with
            // AppUnknownError as the value it can yield.
            reloadMembers(
                skipMemberRequests = true,
                error = response.takeNullOrIfNullValue(AppUnknownError()),
            )
        }

        is MemberRequest -> {
            // Unlike member deletion, this reload does not pass skipMemberRequests.
            usersRepository.deleteMemberRequest(memberOrRequest.id).also { deleted ->
                reloadMembers(
                    error = deleted.takeValueIfFalseElseNull(AppUnknownError())
                )
            }
        }
        else -> Unit
    }
}
