package com.galnero.my.family.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.components.util.sendInviteCodeByLauncher
import com.galnero.my.family.ui.components.util.shareApp
import com.galnero.my.family.ui.components.util.shareAppText
import com.galnero.my.family.ui.modal.AddMemberBottomSheet
import com.galnero.my.family.ui.modal.InviteMemberBottomSheet
import com.galnero.my.family.ui.modal.JoinWithCodeBottomSheet
import com.galnero.my.family.ui.modal.JoinWithCodeResultBottomSheet
import com.galnero.my.family.ui.modal.MapModeBottomSheet
import com.galnero.my.family.ui.modal.NotificationsBottomSheet
import com.galnero.my.family.ui.modal.RateUsDialog
import com.galnero.my.family.ui.modal.SendInvitationCodeBottomSheet
import com.galnero.my.family.ui.modal.SendInviteCodeResultBottomSheet
import com.galnero.my.family.ui.modal.SettingsBottomSheet
import com.galnero.my.family.ui.modal.WaitingForConfirmsBottomSheet
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.activity
import com.galnero.my.family.util.openMarketPage
import com.galnero.my.family.util.openUrl
import de.belraria.composestateevents.EventEffect

private val log = AppLogger("ProfileScreen")

/**
 * Renders the bottom sheet chosen by type, the rate dialog and the send-invite launcher. A null
 * type shows no sheet; the event effects still run.
 */
@Composable
private fun ProfileSheetLayout(
    state: ProfileUiState,
    notifications: LazyPagingItems<FmlyNotification>,
    user: User,
    premium: Boolean,
    type: MutableState<ProfileBottomSheetType?>,
    openSheet: (ProfileBottomSheetType?) -> Unit,
    closeSheet: () -> Unit,
    country: Country,
    phoneNumber: MutableState<String>,
    onAddMember: (SimpleUser, PhoneNumberInfo) -> Unit,
    onCountryCodeClick: () -> Unit,
    onContactsClick: () -> Unit,
    onSendInvitationCode: (SimpleUser, PhoneNumberInfo?) -> Unit,
    invitationCodeEventConsumed: () -> Unit,
    invitationCodeResultEventConsumed: () -> Unit,
    onEnterCode: (String, SimpleUser) -> Unit,
    onEnterCodeEventConsumed: () -> Unit,
    onChangeMapMode: (MapMode) -> Unit,
    onChangeLocationSharing: (Boolean) -> Unit,
    onChangeNotifications: (Boolean) -> Unit,
    openInviteByPhoneNumber: () -> Unit,
    openInviteMembers: () -> Unit,
    openJoinWithCode: () -> Unit,
    consumeRateDialogShown: () -> Unit,
    onDeleteAccount: () -> Unit,
    onDeleteNotification: (FmlyNotification) -> Unit,
    onRepeatSendCode: (MemberRequest) -> Unit,
    bottomPadding: Dp,
) {

    val inviteCodeResult = state.inviteCodeResult
    // Each invite-code result event opens its result sheet once; the consumed callback is passed
    // so EventEffect can mark it handled. isJoinWithCode picks the join result sheet over the send
    // result sheet.
    inviteCodeResult?.let {
        EventEffect(it.event, invitationCodeResultEventConsumed) {
            openSheet(
                if (it.isJoinWithCode)
                    ProfileBottomSheetType.JOIN_WITH_CODE_RESULT
                else ProfileBottomSheetType.SEND_CODE_RESULT
            )
        }
    }

    // The result code is only logged. The send result sheet opens on any return from the launched
    // activity, including a cancel.
    val sendInviteCodeLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            log.i("sendInviteCodeLauncher resultCode = ${activityResult.resultCode}")
            openSheet(ProfileBottomSheetType.SEND_CODE_RESULT)
        }
    )

    val context = LocalContext.current
    // The cast gives null when there is no activity, and sharing then does nothing. A context
    // whose activity is of another type makes the cast throw.
    val activity = context.activity as MainActivity?
    EventEffect(state.invitationCodeEvent, invitationCodeEventConsumed) {
        // The invite is sent through the launcher so that coming back to the app opens the send
        // result sheet.
        context.sendInviteCodeByLauncher(sendInviteCodeLauncher, it)
    }

    val shareText = shareAppText
    // stringResource must be called during composition, so the URLs are read here rather than
    // inside the click lambdas.
    val privacy = stringResource(id = R.string.privacy)
    val terms = stringResource(id = R.string.terms)

    // Starts as already shown when the rate dialog was shown before; the first add/send
    // attempt otherwise opens the rate dialog instead of completing the action.
    val openRateDialog = remember { mutableStateOf(state.rateDialogShown) }
    // Once the first add or send sets openRateDialog, the dialog shows until state.rateDialogShown
    // becomes true. openRateDialog stays true after that, so later attempts go through.
    if (!state.rateDialogShown && openRateDialog.value) {
        RateUsDialog(
            onRateClick = { context.openMarketPage() },
            onCancel = remember(consumeRateDialogShown) { consumeRateDialogShown }
        )
    }

    log.d("profileSheetLayout type = ${type.value}")

    // Every ProfileBottomSheetType needs a branch here, because the when is exhaustive.
    type.value?.let {
        when (it) {
            ProfileBottomSheetType.ADD_FAMILY_MEMBER -> {
                AddMemberBottomSheet(
                    identifyImageParam = state.newMemberSpec.selectedAvatar,
                    country = country,
                    phoneNumber = phoneNumber,
                    onAdd = remember(openRateDialog, state, onSendInvitationCode, onAddMember, closeSheet) {
                        { user: SimpleUser, phone: PhoneNumberInfo ->
                            if (openRateDialog.value) {
                                // state is a remember key of onAdd, so this reads the current
                                // addByInvite. The same sheet either sends an invitation or adds
                                // the member directly, and the phone is passed either way.
                                if (state.newMemberSpec.addByInvite) {
                                    onSendInvitationCode(user, phone)
                                } else {
                                    onAddMember(user, phone)
                                }
                                closeSheet()
                            } else {
                                // The first attempt only raises the rate dialog. Nothing is sent
                                // and the sheet stays open, so the user has to confirm again.
                                openRateDialog.value = true
                            }
                        }
                    },
                    onCountryCodeClick = onCountryCodeClick,
                    onContactsClick = onContactsClick,
                    isDirectAdd = !state.newMemberSpec.addByInvite,
                    bottomPadding = bottomPadding
                )
            }

            ProfileBottomSheetType.INVITE_MEMBER -> {
                InviteMemberBottomSheet(
                    openInviteByPhoneNumber = openInviteByPhoneNumber,
                    openInviteMembers = openInviteMembers,
                    openJoinWithCode = openJoinWithCode,
                    bottomPadding = bottomPadding
                )
            }

            ProfileBottomSheetType.SEND_INVITATION_CODE -> {
                SendInvitationCodeBottomSheet(
                    selectedAvatar = state.newMemberSpec.selectedAvatar,
                    onSend = remember(openRateDialog, onSendInvitationCode, closeSheet) {
                        {
                            // This uses the same rate gate as the add sheet: the first press opens
                            // the dialog and does not send.
                            if (openRateDialog.value) {
                                // A code sent from this sheet has no phone number, hence null.
                                onSendInvitationCode(it, null)
                                closeSheet()
                            } else {
                                openRateDialog.value = true
                            }
                        }
                    },
                    bottomPadding = bottomPadding
                )
            }

            ProfileBottomSheetType.JOIN_WITH_CODE -> {
                JoinWithCodeBottomSheet(
                    selectedAvatar = state.newMemberSpec.selectedAvatar,
                    onEnterCode = onEnterCode,
                    enterCodeResultEvent = state.enterCodeResultEvent,
                    onEnterCodeEventConsumed = onEnterCodeEventConsumed,
                    bottomPadding = bottomPadding
                )
            }

            ProfileBottomSheetType.WAITING_FOR_CONFIRMATIONS -> {
                WaitingForConfirmsBottomSheet(
                    waitingForConfirms = state.waitingForConfirms,
                    bottomPadding = bottomPadding,
                    onInviteClick = remember(openSheet) { { openSheet(ProfileBottomSheetType.INVITE_MEMBER) } },
                    onRepeatSendCode = remember(closeSheet, onRepeatSendCode) {
                        {
                            // The sheet is closed before the resend starts.
                            closeSheet()
                            onRepeatSendCode(it)
                        }
                    }
                )
            }

            ProfileBottomSheetType.NOTIFICATIONS -> {
                NotificationsBottomSheet(
                    fmlyNotifications = notifications,
                    bottomPadding = bottomPadding,
                    onInviteClick = remember(openSheet) { { openSheet(ProfileBottomSheetType.INVITE_MEMBER) } },
                    onDeleteNotification = onDeleteNotification
                )
            }

            ProfileBottomSheetType.MAP_MODE -> {
                MapModeBottomSheet(
                    selected = state.mapMode,
                    onSelect = remember(onChangeMapMode, closeSheet) {
                        {
                            // The new mode is applied before the sheet closes, and one selection
                            // always dismisses the sheet.
                            onChangeMapMode(it)
                            closeSheet()
                        }
                    },
                    bottomPadding = bottomPadding
                )
            }

            ProfileBottomSheetType.SETTINGS -> {

                val locationSharing = state.locationSharing
                val showNotifications = state.showNotifications

                SettingsBottomSheet(
                    user = user,
                    premium = premium,
                    locationSharing = locationSharing,
                    showNotifications = showNotifications,
                    bottomPadding = bottomPadding,
                    onInviteClick = openInviteMembers,
                    onJoinWithCodeClick = openJoinWithCode,
                    onTermsClick = { context.openUrl(terms) },
                    onPrivacyClick = { context.openUrl(privacy) },
                    onRateClick = { context.openMarketPage() },
                    onShareClick = {
                        if (activity != null) {
                            // Sharing needs the activity; with no activity the click is ignored.
                            activity.shareApp(shareText)
                        }
                    },
                    onChangeLocationSharing = onChangeLocationSharing,
                    onChangeNotifications = onChangeNotifications,
                    onDeleteAccount = onDeleteAccount
                )
            }

            ProfileBottomSheetType.SEND_CODE_RESULT -> {
                // With no invite code result this branch draws nothing, while type stays
                // SEND_CODE_RESULT until something else changes it.
                if (inviteCodeResult != null) {
                    SendInviteCodeResultBottomSheet(
                        identifyImageParam = inviteCodeResult.avatarIcon,
                        memberName = inviteCodeResult.memberName,
                        bottomPadding = bottomPadding,
                        onInviteClick = remember(openSheet) { { openSheet(ProfileBottomSheetType.SEND_INVITATION_CODE) } },
                        onClose = remember(closeSheet) { { closeSheet() } }
                    )
                }
            }

            ProfileBottomSheetType.JOIN_WITH_CODE_RESULT -> {
                // Like the send result sheet, this shows only when an invite code result exists.
                // Join opens the code entry sheet again.
                if (inviteCodeResult != null) {
                    JoinWithCodeResultBottomSheet(
                        identifyImageParam = inviteCodeResult.avatarIcon,
                        memberName = inviteCodeResult.memberName,
                        bottomPadding = bottomPadding,
                        onJoinClick = remember(openSheet) { { openSheet(ProfileBottomSheetType.JOIN_WITH_CODE) } },
                        onClose = remember(closeSheet) { { closeSheet() } }
                    )
                }
            }
        }
    }
}
