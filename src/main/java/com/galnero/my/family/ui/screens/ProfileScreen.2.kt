package com.galnero.my.family.ui.screens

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

/**
 * Shows the profile only after both the main state and the profile state are loaded. Until then
 * nothing is drawn and no effects below are started.
 */
@Composable
fun ProfileScreen(
    navController: NavHostController,
    mainUiState: UiState<MainUiState>,
    menuNavigate: (route: AppDestinations) -> Unit,
    toRoutesHistory: (Int) -> Unit,
    closeSplashScreen: () -> Unit,
    model: ProfileViewModel = hiltViewModel()
) {
    DisposableEffect(Unit) {
        onDispose { }
    }
    val mainState = mainUiState.ifSuccess
    val profileState by model.uiState.collectAsStateWithLifecycle()
    val uiState = profileState.ifSuccess
    if (mainState != null && uiState != null) {
        // A null activity turns restart into a no-op. A non-null activity that is not a
        // MainActivity makes this cast throw.
        val activity = LocalContext.current.getActivity() as MainActivity?
        EventEffect(
            event = uiState.restartEvent,
            onConsumed = {},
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
                model::toEditUser,
                model::removePhoneNumber,
                model::clearPhoneNumbersError,
                model::getPhoneNumbersList,
                model::dontAskRemoveSms,
                model::sendSmsToOneClicked,
                model::onUploadFileOpenSuccess,
                model::onOpenUploadFileError,
                model::onUploadFileSuccess,
                model::createFileAndStartUploadProcess,
                model::setMapMode,
                model::toMember,
                model::setLocationSharing,
                model::setFlashlightBlinking,
                model::setMuteLocation,
                model::bannerClicked,
                { model.viewFile(mainState, menuNavigate) },
                model::resetNotifyStatus,
                model::startCallHistoryPaging,
                toRoutesHistory,
                model::disableNotificationsRetry,
                model::enableMemberLocationSharing,
                model::disableMemberLocationSharing,
                model::clearTopBar,
                model::toNotificationClicked,
                closeSplashScreen,
                model::onSetScreenBrightnessZero,
                model::acceptMemberRequest,
                model::dontAskBatterySaver,
                model::selectBatterySaver
            )
        }
    }
}
