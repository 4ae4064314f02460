/*
 * Unwraps the caller's shared state holders for the routes history screen and passes plain values
 * on to RoutesHistoryContent. Reading the timeline and location states here makes this composable
 * recompose when they change. The save-place flag is passed on as a MutableState, taken out of its
 * Ref wrapper.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.google.maps.android.compose.CameraPositionState
import kotlin.jvm.internal.Ref

@Composable
fun RoutesHistoryScreenContent(
    paddingValues: PaddingValues,
    cameraPositionState: CameraPositionState,
    state: RoutesHistoryUiState,
    openSavePlaceBottomSheet: Ref.ObjectRef<MutableState<Boolean>>,
    onSavePlace: (AddPlaceRequest) -> Unit,
    onBack: () -> Unit,
    selectedTimelineState: MutableState<TimeLine?>,
    savePlaceLocationState: MutableState<LatLngUi?>
) {
    // Runs on every recomposition, so it also shows how often this composable runs.
    log.d("BottomSheetScaffold paddings: $paddingValues")
    val selectedTimeline = selectedTimelineState.value
    val savePlaceLocation = savePlaceLocationState.value
    // The Ref's element is read once per composition, so replacing it causes no recomposition by
    // itself.
    RoutesHistoryContent(
        paddingValues,
        cameraPositionState,
        state,
        selectedTimeline,
        savePlaceLocation,
        openSavePlaceBottomSheet.element,
        onSavePlace,
        onBack
    )
}
