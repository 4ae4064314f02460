/*
 * Holds the immutable snapshot the profile screen renders: the members and requests with the
 * selected one, the map mode and sharing settings, dialog flags, and one-shot events. The events
 * default to consumed, so a copy that raises one stores it as triggered content, and it stays
 * pending until the state is copied again with the event consumed.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.contact.Contact
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.InviteCodeResult
import com.galnero.my.family.domain.model.KidBlockInfo
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.MemberOrRequestsResult
import com.galnero.my.family.domain.model.ShareCodeInfo

import de.belraria.composestateevents.StateEvent
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed

import kotlinx.collections.immutable.ImmutableList

/**
 * Fields without defaults must be given on every construction; askBatteryOptimization is the only
 * event among them, so each creator has to choose its initial state.
 */
data class ProfileUiState(
    val users : ImmutableList<MemberOrRequest>,
    val usersResult : MemberOrRequestsResult,
    val selectedUser: MemberOrRequest,
    val newMemberSpec: NewMemberSpec,
    val openContactsSheet : Boolean = false,
    val contacts : ImmutableList<Contact>? = null,
    val invitationCodeEvent : StateEventWithContent<ShareCodeInfo> = consumed(),
    val enterCodeResultEvent : StateEventWithContent<Boolean> = consumed(),
    val waitingForConfirms : ImmutableList<MemberRequest>? = null,
    val mapMode : MapMode,
    val locationSharing : Boolean,
    val showNotifications : Boolean,
    val askBackgroundLocation : Boolean,
    val searchingMember: MemberRequest? = null,
    val openSearchingMemberEvent : StateEventWithContent<ImmutableList<LatLngUi>> = consumed(),
    val openAddMemberOnScreenStart : Boolean,
    val rateDialogShown : Boolean,
    val kidBlockInfo: KidBlockInfo?,
    val restartEvent : StateEvent = consumed,
    val refreshNotificationsEvent : StateEvent = consumed,
    val inviteCodeResult : InviteCodeResult? = null,
    val errorEvent : StateEventWithContent<AppErrorType> = consumed(),
    val openPaymentOnSecondStart : StateEvent = consumed,
    val askBatteryOptimization : StateEvent
)

/**
 * Reads the flag from the current user inside usersResult, not from users, so it changes only when
 * usersResult is replaced.
 */
val ProfileUiState.hasNewNotifications: Boolean
    get() = usersResult.me.user.newNotifications
