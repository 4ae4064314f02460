/*
 * Builds the composable lambda that fills the statistics bottom sheet by passing the screen state
 * and a set of callbacks to StatisticsSheetLayout. The current-sheet and phone-number holders pass
 * through as MutableStates so the layout can change them, while the member template and member
 * request are read as values. Reading those values here ties recomposition to them. Wrapper
 * callbacks are remembered on the function they wrap and are rebuilt only when it changes. The
 * contacts-permission callback is not remembered and is made anew on every composition.
 */
package com.galnero.my.family.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.FamilyMemberTemplate
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.MainUiState

// Bottom sheet content of the statistics screen's BottomSheetScaffold.
internal fun StatisticsBottomSheetContent(
    mainUiState: MainUiState,
    uiState: StatisticsUiState,
    currentBottomSheet: MutableState<StatisticsBottomSheetType?>,
    openSheet: (StatisticsBottomSheetType) -> Unit,
    closeSheet: () -> Unit,
    phoneNumber: MutableState<String>,
    openSelectCountrySheet: MutableState<Boolean>,
    onSendInvitationCode: (SimpleUser, PhoneNumberInfo?, FamilyMemberTemplate?) -> Unit,
    invitationCodeEventConsumed: () -> Unit,
    invitationCodeResultEventConsumed: () -> Unit,
    onEnterCode: (String, SimpleUser) -> Unit,
    onEnterCodeEventConsumed: () -> Unit,
    openPaymentIfNeed: (StatisticsBottomSheetType) -> Unit,
    onRepeatSendCode: (MemberRequest) -> Unit,
    bottomPadding: Dp,
    addMemberTemplate: MutableState<FamilyMemberTemplate?>,
    memberRequest: MutableState<MemberRequest?>,
    countryState: MutableState<Country?>,
    context: Context,
    contactsPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    loadContacts: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    // Falls back to the detected country when none was picked.
    val country = countryState.value ?: mainUiState.detectedCountry

    StatisticsSheetLayout(
        uiState = uiState,
        currentBottomSheet = currentBottomSheet,
        addMemberTemplate = addMemberTemplate.value,
        memberRequest = memberRequest.value,
        openSheet = openSheet,
        closeSheet = closeSheet,
        selectedCountry = country,
        phoneNumber = phoneNumber,
        openCountrySheet = remember(openSelectCountrySheet) {
            // Keyed on the state holder so the same open callback survives recompositions; a new
            // lambda each pass would force the sheet layout to recompose.
            StatisticsOpenCountrySheet(openSelectCountrySheet)
        },
        openContactsPermission = StatisticsAskContactsPermission(
            context,
            contactsPermissionLauncher,
            loadContacts,
        ),
        onSendInvitationCode = onSendInvitationCode,
        invitationCodeEventConsumed = invitationCodeEventConsumed,
        invitationCodeResultEventConsumed = invitationCodeResultEventConsumed,
        onEnterCode = onEnterCode,
        onEnterCodeEventConsumed = onEnterCodeEventConsumed,
        openInviteByPhoneNumber = remember(openPaymentIfNeed) {
            // Inviting by phone number (ADD_FAMILY_MEMBER) and sending a code go through
            // openPaymentIfNeed, while joining with a code below calls openSheet directly.
            StatisticsOpenAddMemberSheet(openPaymentIfNeed)
        },
        openInviteMembers = remember(openPaymentIfNeed) {
            // Shares the openPaymentIfNeed key with openInviteByPhoneNumber; both wrap the same callback
            // and must refresh together.
            StatisticsOpenSendCodeSheet(openPaymentIfNeed)
        },
        openJoinWithCode = remember(openSheet) { StatisticsOpenJoinWithCodeSheet(openSheet) },
        onRepeatSendCode,
        bottomPadding,
    )
}
