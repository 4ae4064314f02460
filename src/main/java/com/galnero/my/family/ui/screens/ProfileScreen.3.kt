package com.galnero.my.family.ui.screens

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
import androidx.compose.runtime.Composable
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
import com.galnero.my.family.util.AppLogger
import com.google.maps.android.compose.CameraPositionState

private val log = AppLogger("ProfileScreen")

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
    toRoutesHistory: (Int) -> Unit,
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
            ButtonBack(top = topPadding + 12.dp) {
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
