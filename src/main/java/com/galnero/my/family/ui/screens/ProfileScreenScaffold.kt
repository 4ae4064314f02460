/*
 * ProfileScreen lays out the main profile screen: an outer Scaffold with the navigation bar and
 * snackbar host wraps a BottomSheetScaffold whose sheet and body are built by helper factories
 * that share state holders created here. Which sheet shows is kept in currentBottomSheet;
 * openSheet sets it and then expands the sheet, and closeSheet collapses it, both in a remembered
 * coroutine scope. The map camera is restored across recreation and refitted whenever the computed
 * user bounds change. KidsBlock draws a fixed-height two-row card with a kid's sound status,
 * battery, history link and an optional message.
 */
package com.galnero.my.family.ui.screens

import android.os.PowerManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.MainNavigationBar
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.components.AppErrorAlert
import com.galnero.my.family.ui.components.PagingError
import com.galnero.my.family.ui.components.util.getMapBounds
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.util.AppLogger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.galnero.my.family.R
import com.galnero.my.family.domain.model.KidBlockInfo
import com.galnero.my.family.ui.theme.MaterialThemeExt


/**
 * Holds no business state itself: every action is a callback passed down to the helper factories,
 * and of the consume callbacks only consumeOpenAddMemberOnScreenStart is called directly here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    uiState: ProfileUiState,
    notifications: LazyPagingItems<FmlyNotification>,
    currentRoute: AppDestinations,
    menuNavigate: (AppDestinations) -> Unit,
    mainUiState: MainUiState,
    onAddMember: (SimpleUser, PhoneNumberInfo) -> Unit,
    onSendInvitationCode: (SimpleUser, PhoneNumberInfo?) -> Unit,
    invitationCodeEventConsumed: () -> Unit,
    invitationCodeResultEventConsumed: () -> Unit,
    loadContacts: () -> Unit,
    onEnterCode: (String, SimpleUser) -> Unit,
    onEnterCodeEventConsumed: () -> Unit,
    consumeOpenContactsSheet: () -> Unit,
    loadNotifications: () -> Unit,
    loadWaitingForConfirm: () -> Unit,
    onChangeMapMode: (MapMode) -> Unit,
    onSelectUser: (MemberOrRequest) -> Unit,
    onChangeLocationSharing: (Boolean) -> Unit,
    onChangeNotifications: (Boolean) -> Unit,
    askBackgroundLocationConsumed: (Boolean) -> Unit,
    searchingMemberConsumed: () -> Unit,
    nextAfterSearchingMember: () -> Unit,
    consumeOpenAddMemberOnScreenStart: () -> Unit,
    consumeRateDialogShown: () -> Unit,
    toRoutesHistory: (Int?) -> Unit,
    onDeleteAccount: () -> Unit,
    rename: (MemberOrRequest) -> Unit,
    delete: (MemberOrRequest) -> Unit,
    addByInviteConsumed: () -> Unit,
    onDeleteNotification: (FmlyNotification) -> Unit,
    closeSplashScreen: () -> Unit,
    onAppErrorConsumed: () -> Unit,
    onRepeatSendCode: (MemberRequest) -> Unit,
    askBatteryOptimizationConsumed: () -> Unit,
    refreshBatteryOptimization: (Boolean) -> Unit,
) {
    // One host is shared by PagingError, AppErrorAlert and the Scaffold's SnackbarHost, so paging
    // failures and app errors appear in the same place; remember keeps it across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    PagingError(notifications, snackbarHostState)
    AppErrorAlert(uiState.errorEvent, onAppErrorConsumed, snackbarHostState)
    // The scope is tied to this composition, so sheet animations launched through it are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Null means no sheet type has been chosen yet; plain remember means the choice is lost on
    // configuration change, unlike the rememberSaveable flags further down.
    val currentBottomSheet = remember { mutableStateOf<ProfileBottomSheetType?>(null) }
    // Sheet to reopen once the user comes back from the payment screen
    val bottomSheetAfterPayment = remember { mutableStateOf<ProfileBottomSheetType?>(null) }
    // The sheet starts PartiallyExpanded, and with the zero peek height below that state shows
    // nothing of it.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(initialValue = SheetValue.PartiallyExpanded)
    )
    // Reading targetValue makes this true as soon as an expand animation starts rather than when
    // it ends; derivedStateOf makes readers recompose only when the boolean flips.
    val bottomSheetExpanded = remember {
        derivedStateOf { scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded }
    }
    // Only the sheet state is animated here; currentBottomSheet is left as it was.
    val closeSheet: () -> Unit = {
        scope.launch(block = ProfileCollapseSheet(scaffoldState))
    }
    // The content type is set before the expansion is launched, so the sheet expands with the new
    // content already in place.
    val openSheet: (ProfileBottomSheetType) -> Unit = {
        currentBottomSheet.value = it
        scope.launch { expandProfileSheet(scaffoldState) }
    }
    // The constant key runs the effect once while this branch is composed; consuming the flag
    // afterwards makes the condition false, removing the effect so the sheet is not reopened on
    // later recompositions.
    if (uiState.openAddMemberOnScreenStart) {
        LaunchedEffect(true) {
            openSheet(ProfileBottomSheetType.ADD_FAMILY_MEMBER)
            consumeOpenAddMemberOnScreenStart()
        }
    }
    // With a peek height of 0 a collapsed sheet is fully hidden, so the sheet is visible only
    // after openSheet.
    val bottomSheetPeekHeight = 0
    Scaffold(
        modifier = Modifier.imePadding(),
        bottomBar = { MainNavigationBar(currentRoute, mainUiState, menuNavigate) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { scaffoldPaddings ->
        val bottomPadding = scaffoldPaddings.calculateBottomPadding()
        // The bottom inset goes to the sheet content and the top inset to the body, so each can
        // keep clear of the bars.
        val topPadding = scaffoldPaddings.calculateTopPadding()
        log.d("Scaffold paddings: $scaffoldPaddings")
        val context = LocalContext.current
        // Launchers must be registered during composition; the contacts permission result handler
        // is built with loadContacts.
        val contactsPermissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), ProfileContactsPermissionResult(loadContacts))
        val backgroundPermissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), ProfileBackgroundPermissionResult)
        val batteryOptimizationLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileBatteryOptimizationResult(refreshBatteryOptimization, context))
        // These four sheet-visibility holders use rememberSaveable and survive rotation, while
        // memberToRename, selectedCountry and phoneNumber below use plain remember and reset.
        val openSelectCountryBottomSheet = rememberSaveable(init = ProfileSelectCountrySheetClosed)
        val openSelectContactBottomSheet = rememberSaveable(init = ProfileSelectContactSheetClosed)
        val openSearchingMemberBottomSheet = rememberSaveable(init = ProfileSearchingMemberSheetClosed)
        val openRenameBottomSheet = rememberSaveable(init = ProfileRenameSheetClosed)
        val memberToRename = remember { mutableStateOf<MemberOrRequest?>(null) }
        // Seeded from uiState.newMemberSpec.country on first composition only; later changes to
        // uiState do not overwrite it.
        val selectedCountry = remember { mutableStateOf(uiState.newMemberSpec.country) }
        val phoneNumber = remember { mutableStateOf("") }
        var isFirstOpen by remember { mutableStateOf(true) }
        // This sets the starting camera only on first composition: the selected user's last location,
        // else the action location, at zoom 14. Later moves come from the animation below.
        val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver, init = ProfileInitialCameraPosition(uiState, mainUiState))
        // When set, the map is fitted to the selected user only
        val focusOnSelectedUser = remember { mutableStateOf(false) }
        // Passing null asks for bounds around all users, passing the selected id narrows them to
        // that user; the value is recomputed on each recomposition, but the effect below restarts
        // only when it compares unequal.
        val mapBounds = uiState.users.getMapBounds(
            if (focusOnSelectedUser.value) uiState.selectedUser.id else null
        )
        // This restarts whenever the bounds change, whether from new user positions or from
        // toggling focusOnSelectedUser. The restart cancels any animation still running. Null bounds
        // leave the camera where it is.
        LaunchedEffect(mapBounds, block = ProfileFitCameraToBounds(mapBounds, cameraPositionState))
        // Built from closeSheet, menuNavigate and openSheet and handed bottomSheetAfterPayment,
        // the holder of the sheet to reopen after payment; it is rebuilt on every recomposition.
        val openPaymentIfNeed = ProfileOpenPaymentIfNeed(mainUiState, closeSheet, menuNavigate, openSheet, bottomSheetAfterPayment)
        // Starts true and is passed to the body together with bottomSheetExpanded.
        val showMapControls = remember { mutableStateOf(true) }
        // The sheet factory returns a lambda that is invoked with the sheet's ColumnScope as
        // receiver through (this).
        BottomSheetScaffold(
            sheetContent = {
                ProfileSheetContent(mainUiState, uiState, notifications, currentBottomSheet, openSheet, closeSheet, phoneNumber, onAddMember, openSelectCountryBottomSheet, onSendInvitationCode, invitationCodeEventConsumed, invitationCodeResultEventConsumed, onEnterCode, onEnterCodeEventConsumed, onChangeMapMode, onChangeLocationSharing, onChangeNotifications, openPaymentIfNeed, consumeRateDialogShown, onDeleteAccount, onDeleteNotification, onRepeatSendCode, bottomPadding, selectedCountry, context, contactsPermissionLauncher, loadContacts)(this)
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = bottomSheetPeekHeight.dp,
            sheetShape = RoundedCornerShape(10.dp),
            sheetContainerColor = MaterialTheme.colorScheme.primaryContainer,
        ) {
            // it is the inner padding of the BottomSheetScaffold, while scaffoldPaddings from the
            // outer Scaffold is passed in separately.
            ProfileScaffoldContent(scaffoldPaddings, context, uiState, askBackgroundLocationConsumed, askBatteryOptimizationConsumed, cameraPositionState, loadWaitingForConfirm, openSheet, loadNotifications, addByInviteConsumed, topPadding, closeSheet, toRoutesHistory, memberToRename, openRenameBottomSheet, delete, closeSplashScreen, consumeOpenContactsSheet, searchingMemberConsumed, selectedCountry, openSelectCountryBottomSheet, phoneNumber, openSelectContactBottomSheet, bottomSheetExpanded, showMapControls, onSelectUser, scope, focusOnSelectedUser, mainUiState, openSearchingMemberBottomSheet, nextAfterSearchingMember, rename, backgroundPermissionLauncher, batteryOptimizationLauncher)(it)
        }
    }
}


// Status card for a kid: sound status, battery, history link and an optional info message.
@Composable
fun KidsBlock(
    info: KidBlockInfo,
    toRoutesHistory: () -> Unit
) {
    // The outer padding comes before background, so it forms a margin around the card, and the
    // inner horizontal padding comes after it, so it insets the content inside the rounded shape;
    // the fixed 78dp height is split by the two weight(1f) rows, each about 38.75dp once the 0.5dp
    // divider is taken out.
    Column(
        Modifier
            .padding(start = 20.dp, end = 20.dp, top = 12.dp)
            .height(78.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp)
    ) {
        // Shared by the sound and time icons; the battery icon uses its own modifier with an extra
        // 16dp start padding to separate it from the sound text.
        val iconModifier = Modifier.padding(end = 4.dp).size(16.dp)
        val textStyle = MaterialThemeExt.Typography.labelSmallWhiteNormal

        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Image(
                modifier = iconModifier,
                painter = painterResource(id = info.soundStatus.iconId),
                contentDescription = null
            )
            Text(
                text = stringResource(id = info.soundStatus.textId),
                style = textStyle,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )


            Image(
                modifier = Modifier.padding(start = 16.dp, end = 4.dp).size(16.dp),
                painter = painterResource(id = R.drawable.ic_battery),
                contentDescription = null
            )
            // The percent_value string receives batteryPercent as its single format argument.
            Text(
                text = stringResource(
                    id = R.string.percent_value,
                    info.batteryPercent
                ),
                style = textStyle,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )

            // Taking all leftover width, the spacer pushes the time icon and history link to the
            // end of the row.
            Spacer(Modifier.weight(1f))

            Image(
                modifier = iconModifier,
                painter = painterResource(id = R.drawable.ic_time),
                contentDescription = null
            )
            // Only the text is clickable; tapping the clock icon next to it does nothing.
            Text(
                modifier = Modifier.clickable {
                    toRoutesHistory()
                },
                text = stringResource(id = R.string.see_location_history),
                style = textStyle,
                color = MaterialTheme.colorScheme.primary
            )
        }

        HorizontalDivider(
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.secondaryContainer
        )

        // The second row keeps its weighted half of the card even when infoMsg is null, so the
        // card height stays at 78dp.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            info.infoMsg?.let {
                // params is spread as vararg format arguments into the string resource msgId.
                Text(
                    text = stringResource(id = it.msgId, *it.params),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
