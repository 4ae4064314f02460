/*
 * Builds the places bottom sheet by giving SheetLayout the screen state and a set of callbacks.
 * Some callbacks pass straight through, and others are adapted here. An icon pick is written into
 * addPlaceIconState. A new place is built from the entered name, the chosen icon and the add-place
 * marker's current position. Tapping a place closes the sheet and then animates the camera onto
 * that place in the given coroutine scope.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.util.latLng
import com.galnero.my.family.util.toLatLngUi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlacesBottomSheetContent(
    private val uiState: PlacesUiState,
    private val currentBottomSheet: MutableState<BottomSheetType>,
    private val openSheet: (BottomSheetType) -> Unit,
    private val onChangeMapMode: (MapMode) -> Unit,
    private val addPlaceIconState: MutableState<PlaceIcon>,
    private val bottomPadding: Dp,
    private val closeSheet: () -> Unit,
    private val onDelete: (Place) -> Unit,
    private val onAddPlace: (AddPlaceRequest) -> Unit,
    private val addPlaceMarkerState: MarkerState,
    private val scope: CoroutineScope,
    private val cameraPositionState: CameraPositionState,
) {
    /**
     * Composes the sheet content. The add-place request reads addPlaceMarkerState.position when
     * the user submits, so it uses wherever the marker sits at that moment, not where it was when
     * this object was built.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) =
        SheetLayout(
            state = uiState,
            type = currentBottomSheet,
            openSheet = openSheet,
            onChangeMapMode = onChangeMapMode,
            onIconChange = { addPlaceIconState.value = it },
            bottomPadding = bottomPadding,
            closeSheet = closeSheet,
            onAddPlace = { name, icon ->
                onAddPlace(AddPlaceRequest(name, icon, addPlaceMarkerState.position.toLatLngUi()))
            },
            onClickPlace = { place ->
                closeSheet()
                scope.launch {
                    // Uses a fixed zoom of 14. closeSheet runs first and synchronously, so the
                    // sheet starts closing without waiting for the suspended animate call to
                    // finish.
                    cameraPositionState.animate(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.fromLatLngZoom(place.latLng, 14f),
                        ),
                    )
                }
            },
            onDelete = onDelete,
        )
}
