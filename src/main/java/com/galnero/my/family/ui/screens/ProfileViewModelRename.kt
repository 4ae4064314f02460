/*
 * Saves an edited name for the current user or a family member and then refreshes the profile
 * state. For the current user, a non-null result from updateCurrentUser reloads the members with
 * that user passed as replaceOnlyMe. A null result instead sets an AppUnknownError event on the
 * existing Success state. Family members are updated through the users repository. Any other
 * subtype does nothing.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.domain.model.MyUser
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.util.takeNullOrIfNullValue

import de.belraria.composestateevents.triggered

internal suspend fun ProfileViewModel.renameMember(memberOrRequest: MemberOrRequest) {
    when (memberOrRequest) {
        is MyUser -> {
            accountRepository.updateCurrentUser(memberOrRequest.user).let { user ->
                if (user != null) {
                    // The user returned by the repository, not the edited input, is what goes into
                    // the reload.
                    reloadMembers(replaceOnlyMe = user)
                } else {
                    val oldState = _uiState.value
                    // Without a Success state there is no data to attach the error to, so the
                    // failure is not shown.
                    if (oldState is UiState.Success) {
                        _uiState.tryEmit(
                            oldState.copy(
                                oldState.data.copy(
                                    errorEvent = triggered(AppUnknownError())
                                )
                            )
                        )
                    }
                }
            }
        }

        is FamilyMember -> {
            // The reload always runs with skipMemberRequests. The error is derived from the update result.
            usersRepository.updateMember(memberOrRequest).also { member ->
                reloadMembers(
                    skipMemberRequests = true,
                    error = member.takeNullOrIfNullValue(AppUnknownError())
                )
            }
        }
        else -> Unit
    }
}
