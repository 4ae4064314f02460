/*
 * Lays out the profile screen's scaffold body: first the map content with its action callbacks,
 * then the searching, country, contact and edit sheets, then the background location and battery
 * optimization dialogs. The visibility of each sheet and dialog lives in a MutableState flag, and
 * small Profile* callback objects flip those flags, so opening or closing anything is a write to
 * one flag. The one-shot requests in uiState (contacts sheet, searching member, battery prompt)
 * are turned into these flags and reported consumed through the matching callbacks. invoke calls
 * remember and composables, so it must run inside composition.
 */
package com.galnero.my.family.ui.screens

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.components.BasicSimpleAlertDialog
import com.galnero.my.family.ui.components.util.dpToPx
import com.galnero.my.family.ui.modal.EditMemberBottomSheet
import com.galnero.my.family.ui.modal.SearchingMemberBottomSheet
import com.galnero.my.family.ui.modal.SelectContactBottomSheet
import com.galnero.my.family.ui.modal.SelectCountryBottomSheet
import com.galnero.my.family.util.checkPermissionGranted
import com.galnero.my.family.util.isBatteryOptimizationEnabled
import com.google.maps.android.compose.CameraPositionState
import de.belraria.composestateevents.EventEffect
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every state and callback the content needs, so invoke takes only the padding. Inside
 * invoke, most callback objects are remembered with the inputs they capture as keys. Each one is
 * rebuilt only when one of those inputs changes identity.
 */
class ProfileScaffoldContent(
    private val scaffoldPaddings: PaddingValues,
    private val ctx: Context,
    private val uiState: ProfileUiState,
    private val askBackgroundLocationConsumed: (Boolean) -> Unit,
    private val askBatteryOptimizationConsumed: () -> Unit,
    private val cameraPositionState: CameraPositionState,
    private val loadWaitingForConfirm: () -> Unit,
    private val openSheet: (ProfileBottomSheetType) -> Unit,
    private val loadNotifications: () -> Unit,
    private val addByInviteConsumed: () -> Unit,
    private val topPadding: Dp,
    private val closeSheet: (() -> Unit),
    private val toRoutesHistory: (memberId: Int?) -> Unit,
    private val memberToRename: MutableState<MemberOrRequest?>,
    private val openRenameBottomSheet: MutableState<Boolean>,
    private val delete: (MemberOrRequest) -> Unit,
    private val closeSplashScreen: () -> Unit,
    private val consumeOpenContactsSheet: () -> Unit,
    private val searchingMemberConsumed: () -> Unit,
    private val selectedCountry: MutableState<Country?>,
    private val openSelectCountryBottomSheet: MutableState<Boolean>,
    private val phoneNumber: MutableState<String>,
    private val openSelectContactBottomSheet: MutableState<Boolean>,
    private val bottomSheetExpanded: State<Boolean>,
    private val showMapControls: MutableState<Boolean>,
    private val onSelectUser: (MemberOrRequest) -> Unit,
    private val scope: CoroutineScope,
    private val focusOnSelectedUser: MutableState<Boolean>,
    private val mainUiState: MainUiState,
    private val openSearchingMemberBottomSheet: MutableState<Boolean>,
    private val nextAfterSearchingMember: () -> Unit,
    private val rename: (MemberOrRequest) -> Unit,
    private val backgroundPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val batteryOptimizationLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues
    ) {
        log.d("BottomSheetScaffold paddings: $paddingValues")

        // paddingValues is only logged. The padding actually applied is the bottom part of
        // scaffoldPaddings, and the top inset is passed on separately as topPadding.
        Box ( modifier = Modifier.padding(bottom = scaffoldPaddings.calculateBottomPadding())) {
            // The map content gets the screen state, the camera and one callback per action. Map
            // controls show only while the bottom sheet is not expanded and showMapControls is
            // true, so an expanded sheet hides them even after ProfileFinishSearchingMember sets
            // the flag back. The member-click and my-location handlers are not remembered and are
            // rebuilt on every recomposition. toRoutesHistory, delete and closeSplashScreen are
            // passed through unchanged.
            ProfileScreenContent(
                uiState,
                cameraPositionState,
                remember(loadWaitingForConfirm, openSheet) {
                    ProfileOpenWaitingForConfirms(loadWaitingForConfirm, openSheet)
                },
                remember(openSheet, loadNotifications) {
                    ProfileOpenNotifications(openSheet, loadNotifications)
                },
                remember(openSheet) { ProfileOpenMapMode(openSheet) },
                remember(openSheet) { ProfileOpenSettings(openSheet) },
                remember(openSheet, uiState, addByInviteConsumed) {
                    // uiState is one of the keys, so each new uiState instance rebuilds this
                    // callback and it reads the current addByInvite value.
                    ProfileOpenAddMember(openSheet, uiState, addByInviteConsumed)
                },
                topPadding,
                !bottomSheetExpanded.value && showMapControls.value,
                remember(closeSheet) { ProfileCloseSheet(closeSheet) },
                ProfileMemberClick(
                    loadWaitingForConfirm,
                    openSheet,
                    onSelectUser,
                    scope,
                    cameraPositionState,
                    focusOnSelectedUser
                ),
                ProfileShowMyLocation(mainUiState, scope, cameraPositionState),
                toRoutesHistory,
                remember(memberToRename, openRenameBottomSheet) {
                    // Stores the member to edit and opens the rename sheet; the edit sheet further
                    // down is composed from memberToRename.
                    ProfileOpenRenameSheet(memberToRename, openRenameBottomSheet)
                },
                delete,
                closeSplashScreen,
            )

            // The contacts request becomes the local sheet flag and is consumed right away, during
            // composition and not in an effect. Each request therefore opens the sheet once, and
            // closing the sheet later only clears openSelectContactBottomSheet.
            if (uiState.openContactsSheet) {
                openSelectContactBottomSheet.value = true
                consumeOpenContactsSheet()
            }

            // Sheet height in whole pixels for the searching flow; toInt truncates, so a 262.5 px
            // result becomes 262.
            val searchingBottomSheetHeight = 100.dp.dpToPx().toInt()
            // Progress shown by the searching member sheet, updated by the searching event
            val searchingMemberProgress = remember { mutableIntStateOf(0) }

            // When openSearchingMemberEvent fires, ProfileStartSearchingMember runs with the
            // progress state, the camera, the scope, the sheet height and both flags it may
            // change. The event is then reported with searchingMemberConsumed.
            EventEffect(
                uiState.openSearchingMemberEvent,
                searchingMemberConsumed,
                ProfileStartSearchingMember(
                    searchingMemberProgress,
                    cameraPositionState,
                    scope,
                    searchingBottomSheetHeight,
                    showMapControls,
                    openSearchingMemberBottomSheet,
                    nextAfterSearchingMember
                ),
            )

            // The searching sheet is shown only while a member is being searched; its visibility
            // still follows openSearchingMemberBottomSheet, and the progress comes from
            // searchingMemberProgress.
            if (uiState.searchingMember != null) {
                // The close callback is a no-op, so the sheet hides only when
                // openSearchingMemberBottomSheet is cleared, as ProfileFinishSearchingMember does.
                SearchingMemberBottomSheet(
                    openSearchingMemberBottomSheet.value,
                    uiState.searchingMember,
                    searchingMemberProgress.intValue,
                    ProfileIgnoreSearchingMemberClose,
                )
            }

            // Picking a country writes selectedCountry and closing clears
            // openSelectCountryBottomSheet; both callbacks are remembered on the state they write.
            SelectCountryBottomSheet(
                openSelectCountryBottomSheet.value,
                uiState.newMemberSpec.countries,
                remember(selectedCountry) { ProfileSelectCountry(selectedCountry) },
                remember(openSelectCountryBottomSheet) {
                    ProfileCloseSelectCountrySheet(openSelectCountryBottomSheet)
                }
            )

            // A null contact list is shown as empty. Picking a contact writes its first phone into
            // phoneNumber, or an empty string when it has none.
            SelectContactBottomSheet(
                openSelectContactBottomSheet.value,
                uiState.contacts ?: persistentListOf(),
                remember(phoneNumber) { ProfileSelectContact(phoneNumber) },
                remember(openSelectContactBottomSheet) {
                    ProfileCloseSelectContactSheet(openSelectContactBottomSheet)
                }
            )

            // The edit sheet needs a member to edit; when memberToRename is null it is not composed
            // at all, whatever openRenameBottomSheet holds.
            memberToRename.value?.let { editMember ->
                EditMemberBottomSheet(
                    openRenameBottomSheet.value,
                    editMember,
                    remember(openRenameBottomSheet) {
                        ProfileCloseRenameSheet(openRenameBottomSheet)
                    },
                    rename
                )
            }
        }

        // ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q), so this dialog is never shown on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // Shown while the permission is missing and uiState asks for it. The action passes
            // false to askBackgroundLocationConsumed before launching the request. Not now passes
            // true and launches nothing.
            if (!ctx.checkPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && uiState.askBackgroundLocation) {
                BasicSimpleAlertDialog(
                    titleResId = R.string.perm_bg_title,
                    textResId = R.string.perm_bg_text,
                    onAction = ProfileRequestBackgroundLocation(
                        askBackgroundLocationConsumed,
                        backgroundPermissionLauncher,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ),
                    buttonTextId = R.string.btn_ok_undestand,
                    onCancel = remember(askBackgroundLocationConsumed) {
                        ProfileCancelBackgroundLocation(askBackgroundLocationConsumed)
                    },
                    cancelTextId = R.string.not_now,
                )
            }

        // Local dialog flag, remembered without keys. It survives recomposition, starts false each
        // time this content enters composition, and only the battery event sets it.
        val openDialog = remember { mutableStateOf(false) }

        // When askBatteryOptimization fires, the dialog flag is set after a 500 ms delay and the
        // event is reported with askBatteryOptimizationConsumed.
        EventEffect(
            uiState.askBatteryOptimization,
            askBatteryOptimizationConsumed,
            remember(openDialog) { ProfileShowBatteryOptimizationDialog(openDialog) },
        )

        if (openDialog.value) {
            // The flag alone does not show the dialog. The optimization check must return exactly
            // true, so a null or false result keeps the dialog hidden while openDialog stays true.
            if (ctx.isBatteryOptimizationEnabled() == true)
                // The action is rebuilt on each recomposition; it launches the request through
                // batteryOptimizationLauncher and clears openDialog, while cancel only clears the
                // flag.
                BasicSimpleAlertDialog(
                    titleResId = R.string.battery_title,
                    text = stringResource(R.string.battery_text, stringResource(id = R.string.app_name)),
                    buttonTextId = R.string.btn_change,
                    horizontalPadding = 16.dp,
                    onAction = ProfileOpenBatteryOptimizationSettings(
                        ctx,
                        batteryOptimizationLauncher,
                        openDialog
                    ),
                    onCancel = remember(openDialog) { ProfileHideBatteryOptimizationDialog(openDialog) },
                )
        }
    }
}
