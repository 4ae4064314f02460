/*
 * Holds the profile screen's state holders and callbacks, and when invoked as a composable it
 * builds ProfileSheetLayout from them. Each composition reads the user and premium flag from
 * mainUiState, and takes the country from the user's pick or, failing that, the detected one.
 * Callbacks that take an argument are wrapped in remembered no-argument lambdas, so recomposition
 * keeps the same instance until its key changes. Adding a member and sending a code go through
 * openPaymentIfNeed, while join-with-code calls openSheet directly. The country sheet flag is only
 * ever set to true here.
 */
package com.galnero.my.family.ui.screens

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.components.checkAndRequestPermission

/**
 * Content block for the profile bottom sheet. It gathers the screen's state and callbacks and
 * passes them on to ProfileSheetLayout.
 */
class ProfileSheetContent(
    private val mainUiState: MainUiState,
    private val uiState: ProfileUiState,
    private val notifications: LazyPagingItems<FmlyNotification>,
    private val currentBottomSheet: MutableState<ProfileBottomSheetType?>,
    private val openSheet: (ProfileBottomSheetType) -> Unit,
    private val closeSheet: () -> Unit,
    private val phoneNumber: MutableState<String>,
    private val onAddMember: (SimpleUser, PhoneNumberInfo) -> Unit,
    private val openSelectCountryBottomSheet: MutableState<Boolean>,
    private val onSendInvitationCode: (SimpleUser, PhoneNumberInfo?) -> Unit,
    private val invitationCodeEventConsumed: () -> Unit,
    private val invitationCodeResultEventConsumed: () -> Unit,
    private val onEnterCode: (String, SimpleUser) -> Unit,
    private val onEnterCodeEventConsumed: () -> Unit,
    private val onChangeMapMode: (MapMode) -> Unit,
    private val onChangeLocationSharing: (Boolean) -> Unit,
    private val onChangeNotifications: (Boolean) -> Unit,
    private val openPaymentIfNeed: (ProfileBottomSheetType) -> Unit,
    private val consumeRateDialogShown: () -> Unit,
    private val onDeleteAccount: () -> Unit,
    private val onDeleteNotification: (FmlyNotification) -> Unit,
    private val onRepeatSendCode: (MemberRequest) -> Unit,
    private val bottomPadding: Dp,
    private val selectedCountry: MutableState<Country?>,
    private val ctx: Context,
    private val contactsPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val loadContacts: () -> Unit,
) {
    // Reads selectedCountry.value during composition, so picking a country recomposes this block.
    // All other inputs are constructor values fixed for the life of the instance.
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // mainUiState is a constructor value, so a new user or premium flag arrives only through a
        // new ProfileSheetContent instance.
        val user = mainUiState.accountAndUser.user
        val isPremium = mainUiState.premium
        // Arguments are positional and must follow ProfileSheetLayout's parameter order exactly.
        // Several neighbours share a type, such as the consumed callbacks of type () -> Unit, so
        // swapping two would still compile but route each call to the wrong handler.
        ProfileSheetLayout(
            uiState,
            notifications,
            user,
            isPremium,
            currentBottomSheet,
            openSheet,
            closeSheet,
            selectedCountry.value ?: mainUiState.detectedCountry,
            phoneNumber,
            onAddMember,
            remember(openSelectCountryBottomSheet) { { openSelectCountryBottomSheet.value = true } },
            {
                // Runs loadContacts right away if READ_CONTACTS is already granted; otherwise the
                // launcher asks for it.
                checkAndRequestPermission(
                    ctx,
                    Manifest.permission.READ_CONTACTS,
                    contactsPermissionLauncher,
                    loadContacts
                )
            },
            onSendInvitationCode,
            invitationCodeEventConsumed,
            invitationCodeResultEventConsumed,
            onEnterCode,
            onEnterCodeEventConsumed,
            onChangeMapMode,
            onChangeLocationSharing,
            onChangeNotifications,
            remember(openPaymentIfNeed) { { openPaymentIfNeed(ProfileBottomSheetType.ADD_FAMILY_MEMBER) } },
            remember(openPaymentIfNeed) { { openPaymentIfNeed(ProfileBottomSheetType.SEND_INVITATION_CODE) } },
            remember(openSheet) { { openSheet(ProfileBottomSheetType.JOIN_WITH_CODE) } },
            consumeRateDialogShown,
            onDeleteAccount,
            onDeleteNotification,
            onRepeatSendCode,
            bottomPadding
        )
    }
}
