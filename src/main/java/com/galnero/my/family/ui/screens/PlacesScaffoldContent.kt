/*
 * Supplies the body of a bottom sheet scaffold by forwarding the camera, marker and sheet state it
 * was built with to PlacesScreenContent on each composition. The sheet flags decide which controls
 * and markers show. Map taps and the my-location action go through MapClickHandler and
 * ActionLocationHandler.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.ui.MainUiState
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.CoroutineScope

internal class PlacesScaffoldContent(
    private val scaffoldPaddings: PaddingValues,
    private val addPlaceIconState: MutableState<PlaceIcon>,
    private val uiState: PlacesUiState,
    private val cameraPositionState: CameraPositionState,
    private val topPadding: Dp,
    private val openSheet: (BottomSheetType) -> Unit,
    private val addPlaceMarkerState: MarkerState,
    private val closeSheet: () -> Unit,
    private val bottomSheetExpanded: State<Boolean>,
    private val addPlaceExpanded: State<Boolean>,
    private val onMapClick: (LatLng) -> Unit,
    private val mainUiState: MainUiState,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        log.d("BottomSheetScaffold paddings: $paddingValues")
        Box(
            modifier = Modifier
                .padding(bottom = scaffoldPaddings.calculateBottomPadding())
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            PlacesScreenContent(
                uiState = uiState,
                cameraPositionState = cameraPositionState,
                topPadding = topPadding,
                showControls = !bottomSheetExpanded.value,
                openMapMode = remember(openSheet) { PlacesOpenMapModeSheet(openSheet) },
                openAddPlace = remember(openSheet) { PlacesOpenAddPlaceSheet(openSheet) },
                addPlaceMarkerState = addPlaceMarkerState,
                addPlaceIcon = addPlaceIconState.value,
                showAddPlaceMarker = addPlaceExpanded.value,
                onBack = remember(closeSheet) { PlacesCloseSheet(closeSheet) },
                onMapClick = MapClickHandler(addPlaceMarkerState, onMapClick),
                showMyLocation = ActionLocationHandler(
                    mainUiState, scope, cameraPositionState
                )
            )
        }
    }
}
