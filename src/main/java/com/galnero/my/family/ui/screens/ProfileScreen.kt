package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.ui.navigation.MainNavScreenContent
import com.galnero.my.family.util.getActivity
import de.belraria.composestateevents.EventEffect
import androidx.navigation.NavHostController
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.domain.model.getGoogleMapType
import com.galnero.my.family.ui.components.AppGoogleMap
import com.galnero.my.family.ui.components.AppMapMembersMarkers
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.components.ButtonBack
import com.google.maps.android.compose.CameraPositionState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.data.remote.retrofit.data.name
import com.galnero.my.family.domain.model.MyUser
import com.galnero.my.family.ui.components.BasicSimpleAlertDialog
import com.galnero.my.family.util.deleteDialogText
import com.galnero.my.family.util.deleteDialogTitle
import kotlinx.collections.immutable.ImmutableList
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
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
import com.galnero.my.family.util.openMarketPage
import com.galnero.my.family.util.openUrl


/**
 * Shows the profile only after both the main state and the profile state are loaded. Until then
 * nothing is drawn and no effects below are started.
 */
@Composable
fun ProfileScreen(
    navController: NavHostController,
    mainUiState: UiState<MainUiState>,
    menuNavigate: (route: AppDestinations) -> Unit,
    toRoutesHistory: (Int?) -> Unit,
    closeSplashScreen: () -> Unit,
    model: ProfileViewModel = hiltViewModel()
) {
    DisposableEffect(Unit, effect = ProfileScreenDisposeEffect)
    val mainState = mainUiState.ifSuccess
    val profileState by model.uiState.collectAsStateWithLifecycle()
    val uiState = profileState.ifSuccess
    if (mainState != null && uiState != null) {
        // A null activity turns restart into a no-op. A non-null activity that is not a
        // MainActivity makes this cast throw.
        val activity = LocalContext.current.getActivity() as MainActivity?
        EventEffect(
            event = uiState.restartEvent,
            onConsumed = ProfileIgnoreRestartConsumed,
            action = { activity?.restart() }
        )
        EventEffect(
            event = uiState.openPaymentOnSecondStart,
            onConsumed = model::consumeOpenPaymentOnSecondStart,
            action = remember<suspend () -> Unit>(mainState, menuNavigate) {
                {
                    // Premium users stay here. The event is still consumed, so it does not fire
                    // again.
                    if (!mainState.premium) menuNavigate(AppDestinations.PAYMENT)
                }
            }
        )
        // A tick above zero means a refresh has been requested
        val refreshTick by model.refreshMembersFlow.collectAsStateWithLifecycle(0L)
        // Keyed on the tick, so each new value starts the effect again. The initial 0 does
        // nothing.
        LaunchedEffect(refreshTick) {
            if (refreshTick > 0L) model.refreshMembers()
        }
        val refreshMeTick by model.refreshMeIfSelectedFlow.collectAsStateWithLifecycle(0L)
        // Same tick rule as above, for refreshing the current user when selected.
        LaunchedEffect(refreshMeTick) {
            if (refreshMeTick > 0L) model.refreshMyUserIfSelected()
        }
        // Collected here so the refresh event below can call refresh on the same paging items the
        // list shows.
        val pagingItems: LazyPagingItems<FmlyNotification> = model.notificationsState.collectAsLazyPagingItems()

        EventEffect(
            event = uiState.refreshNotificationsEvent,
            onConsumed = model::refreshNotificationsEventConsumed,
            action = pagingItems::refresh
        )

        MainNavScreenContent(navController) { currentRoute ->
            ProfileScreen(
                uiState,
                pagingItems,
                currentRoute,
                menuNavigate,
                mainState,
                ProfileAddFamilyMember(model),
                ProfileSendInvitationCode(model),
                ProfileInvitationCodeEventConsumed(model),
                ProfileInvitationCodeResultEventConsumed(model),
                ProfileLoadContacts(model),
                ProfileEnterCode(model),
                ProfileEnterCodeEventConsumed(model),
                ProfileOpenContactsSheetConsumed(model),
                ProfileLoadNotifications(model),
                ProfileLoadWaitingForConfirmations(model),
                ProfileChangeMapMode(model),
                ProfileSelectUser(model),
                ProfileChangeLocationSharing(model),
                ProfileChangeNotifications(model),
                ProfileAskBackgroundLocationConsumed(model),
                ProfileOpenSearchingMemberConsumed(model),
                ProfileNextAfterSearchingMember(model, mainState, menuNavigate),
                ProfileConsumeOpenAddMemberOnScreenStart(model),
                ProfileConsumeRateDialogShown(model),
                toRoutesHistory,
                ProfileDeleteAccount(model),
                ProfileRename(model),
                ProfileDelete(model),
                ProfileAddByInviteConsumed(model),
                ProfileDeleteNotification(model),
                closeSplashScreen,
                ProfileAppErrorConsumed(model),
                ProfileRepeatSendCode(model),
                ProfileAskBatteryOptimizationConsumed(model),
                ProfileRefreshBatteryOptimization(model)
            )
        }
    }
}



/**
 * Draws the members map with overlays on top. showControls switches between the full set of map
 * controls and a single back button.
 */
@Composable
fun ProfileScreenContent(
    uiState: ProfileUiState,
    cameraPositionState: CameraPositionState,
    openWaitingForConfirms: () -> Unit,
    openNotifications: () -> Unit,
    openMapMode: () -> Unit,
    openSettings: () -> Unit,
    openAddMember: () -> Unit,
    topPadding: Dp,
    showControls: Boolean,
    onBack: () -> Unit,
    onSelect: (MemberOrRequest) -> Unit,
    showMyLocation: () -> Unit,
    toRoutesHistory: (Int?) -> Unit,
    rename: (MemberOrRequest) -> Unit,
    delete: (MemberOrRequest) -> Unit,
    closeSplashScreen: () -> Unit
) {
    // Logs the whole uiState on every recomposition of this screen.
    log.d("ProfileScreen: uiState = $uiState")

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The splash screen is closed from onMapLoaded, so it stays up until the map has finished
        // loading rather than when this composable first appears.
        AppGoogleMap(
            uiState.mapMode.getGoogleMapType(),
            cameraPositionState,
            onMapLoaded = {
                closeSplashScreen()
            }) {
            // Reading cameraPositionState.position here makes the markers recompose on every
            // camera move, so they always receive the current bearing as the map rotates.
            AppMapMembersMarkers(uiState.users, cameraPositionState.position.bearing)
        }

        /**
         * Контролы навигации над картой
         */
        if (showControls) {

            // Every top control uses topPadding + 12dp so the notifications icon, the settings
            // column and the back button share one baseline.
            Image(
                painter =
                    painterResource(
                        if (uiState.hasNewNotifications)
                            R.drawable.ic_notifications else R.drawable.ic_notifications_read
                     ),
                contentDescription = stringResource(R.string.notifications_title),
                modifier = Modifier
                    .padding(start = 20.dp, top = topPadding + 12.dp)
                    .size(44.dp)
                    .align(Alignment.TopStart)
                    .clickable(onClick = openNotifications)
            )

            Column(
                modifier = Modifier
                    .padding(top = topPadding + 12.dp, end = 20.dp)
                    .align(Alignment.TopEnd),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_settings),
                    contentDescription = stringResource(R.string.screen_settings),
                    modifier = Modifier
                        .size(44.dp)
                        .clickable(onClick = openSettings)
                )
                // Offset moves only where the icon is drawn, not its layout slot, so the Column
                // does not grow by 16dp. Because clickable comes after offset, the touch area
                // moves with the icon.
                Image(
                    painter = painterResource(R.drawable.ic_members),
                    contentDescription = stringResource(R.string.screen_members),
                    modifier = Modifier
                        .size(44.dp)
                        .offset(0.dp, 16.dp)
                        .clickable(onClick = openWaitingForConfirms)
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Image(
                    painter = painterResource(R.drawable.ic_map),
                    contentDescription = stringResource(R.string.map_layers),
                    modifier = Modifier
                        .size(44.dp)
                        .clickable(onClick = openMapMode)
                )
                Image(
                    painter = painterResource(R.drawable.ic_compas),
                    contentDescription = stringResource(R.string.map_compass),
                    modifier = Modifier
                        .size(44.dp)
                        .clickable(onClick = showMyLocation)
                )
            }


        } else { // показываем кнопку возврата
            ButtonBack(topPadding = topPadding + 12.dp) {
                onBack()
            }
        }


        // Declared last in the Box, so the members row and kids block draw above the map and the
        // side controls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {

            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .fillMaxWidth()
                    .padding(end = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                MembersList(uiState.users, uiState.selectedUser, rename, delete, onSelect)

                AvatarImage(
                    R.drawable.plus, 56.dp, 18.dp,
                    MaterialTheme.colorScheme.primary,
                    stringResource(R.string.add),
                    modifier = Modifier.clickable(onClick = openAddMember)
                )
            }

            // The kids block appears only when kidBlockInfo is non-null. Its click opens the route
            // history for that block's memberId.
            uiState.kidBlockInfo?.let { kidBlockInfo ->
                KidsBlock(kidBlockInfo, ){
                    toRoutesHistory(kidBlockInfo.memberId)
                }
            }
        }

    }
}


@Composable
private fun RowScope.MembersList(
    users: ImmutableList<MemberOrRequest>,
    selectedUser: MemberOrRequest?,
    rename: (MemberOrRequest) -> Unit,
    delete: (MemberOrRequest) -> Unit,
    onSelect: (MemberOrRequest) -> Unit
) {
    // Takes the row's remaining width, and Arrangement.End packs a short list against the trailing
    // edge.
    LazyRow(
        modifier = Modifier
            .weight(1f, true)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        // Keys must be unique within users; Compose rejects duplicate keys, and stable keys keep
        // each item's state when the list changes.
        items(
            users.size,
            key = ProfileMemberKeyAtIndex(ProfileMemberKey, users),
            contentType = ProfileMemberContentTypeAtIndex(ProfileMemberContentType, users),
        ) { index ->
            ProfileMemberItem(users, rename, delete, 0, selectedUser, onSelect)(this, index)
        }
    }
}

/**
 * Rename/delete menu for one avatar; nothing is shown for entries that allow neither action.
 */
@Composable
internal fun AvatarImageDropdownMenu(
    expanded: Boolean,
    memberOrRequestItem: MemberOrRequest,
    rename: (MemberOrRequest) -> Unit,
    delete: (MemberOrRequest) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val openDeleteDialog = remember { mutableStateOf(false) }
    // Your own user (MyUser) can only be renamed, a MemberRequest can only be deleted, and a
    // FamilyMember gets both actions.
    val isChangeable = memberOrRequestItem is MyUser || memberOrRequestItem is FamilyMember

    val isDeletable =
        memberOrRequestItem is FamilyMember || memberOrRequestItem is MemberRequest

    val renameLabel = stringResource(R.string.rename)
    val renameIcon: @Composable () -> Unit = { Icon(painterResource(R.drawable.ic_edit), contentDescription = null) }
    val deleteLabel = stringResource(R.string.delete)
    val deleteIcon: @Composable () -> Unit = { Icon(painterResource(R.drawable.ic_trash), contentDescription = null) }
    // The menu is only shown when at least one action applies to this entry
    if (isChangeable || isDeletable) {
        val textColor = MaterialTheme.colorScheme.onPrimaryContainer
        val menuItemColors = MenuDefaults.itemColors(
            textColor = textColor,
            leadingIconColor = textColor
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
        ) {
            if (isChangeable) {
                DropdownMenuItem(
                    text = {
                        Text(text = renameLabel)
                    },
                    onClick = ProfileRenameFromMenu(rename, memberOrRequestItem, onDismissRequest),
                    leadingIcon = renameIcon,
                    colors = menuItemColors
                )
            }
            // Divider appears only when both items are present, i.e. for a FamilyMember.
            if (isChangeable && isDeletable) {
                HorizontalDivider(
                    color = MaterialTheme.colorScheme.tertiary,
                )
            }
            if (isDeletable) {
                DropdownMenuItem(
                    text = {
                        Text(text = deleteLabel)
                    },
                    onClick = ProfileOpenDeleteDialog(onDismissRequest, openDeleteDialog),
                    leadingIcon = deleteIcon,
                    colors = menuItemColors
                )
            }
        }
    }
    // The dialog sits outside the menu and its guard, so it stays shown after the delete item
    // dismisses the menu.
    if (openDeleteDialog.value) {
        val deleteDialogTitle = memberOrRequestItem.deleteDialogTitle
        val deleteDialogText = memberOrRequestItem.deleteDialogText
        BasicSimpleAlertDialog(
            titleResId = deleteDialogTitle,
            text = stringResource(
                id = deleteDialogText,
                memberOrRequestItem.name ?: ""
            ),
            onAction = {
                openDeleteDialog.value = false
                delete(memberOrRequestItem)
            },
            onCancel = {
                openDeleteDialog.value = false
            },
        )
    }
}



/**
 * Renders the bottom sheet chosen by type, the rate dialog and the send-invite launcher. A null
 * type shows no sheet; the event effects still run.
 */
@Composable
internal fun ProfileSheetLayout(
    state: ProfileUiState,
    notifications: LazyPagingItems<FmlyNotification>,
    user: User,
    premium: Boolean,
    type: MutableState<ProfileBottomSheetType?>,
    openSheet: (ProfileBottomSheetType) -> Unit,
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
    val activity = context.getActivity() as MainActivity?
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
                    avatarIcon = state.newMemberSpec.selectedAvatar,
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
                        avatarIcon = inviteCodeResult.avatarIcon,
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
                        avatarIcon = inviteCodeResult.avatarIcon,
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
