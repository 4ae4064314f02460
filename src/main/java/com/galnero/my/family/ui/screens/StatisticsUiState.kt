/*
 * Holds everything the statistics screen renders: self statistics, the chosen range, members and
 * requests with their aggregated statistics, the new-member spec, contacts-sheet data and pending
 * requests. It also carries several one-shot events that default to consumed, so nothing fires
 * until a view-model triggers one and the UI resets it after handling.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.contact.Contact
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.InviteCodeResult
import com.galnero.my.family.domain.model.MemberStatistics
import com.galnero.my.family.domain.model.SelfStatistics
import com.galnero.my.family.domain.model.ShareCodeInfo
import com.galnero.my.family.domain.model.StatisticsRange

import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed

import kotlinx.collections.immutable.ImmutableList

/**
 * Immutable snapshot replaced wholesale through copy. Null contacts or waitingForConfirms means
 * the list has not been fetched yet, which is different from an empty list. inviteCodeResult
 * carries its own event flag next to its data.
 */
data class StatisticsUiState(
    val spendWithYourself: SelfStatistics?,
    val selectedRange: StatisticsRange,
    val members: ImmutableList<MemberOrRequest>,
    val membersStatistics: ImmutableList<MemberStatistics>,
    val newMemberSpec: NewMemberSpec,
    val openContactsSheet: Boolean = false,
    val contacts: ImmutableList<Contact>? = null,
    val invitationCodeEvent: StateEventWithContent<ShareCodeInfo> = consumed(),
    val inviteCodeResult: InviteCodeResult? = null,
    val enterCodeResultEvent: StateEventWithContent<Boolean> = consumed(),
    val waitingForConfirms: ImmutableList<MemberRequest>? = null,
    val errorEvent: StateEventWithContent<AppErrorType> = consumed(),
)
