/*
 * My-location action that launches a camera animation, in the given scope, to mainUiState's action
 * location at zoom 14, and returns at once.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.ui.MainUiState
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProfileShowMyLocation(
    private val mainUiState: MainUiState,
    private val scope: CoroutineScope,
    private val cameraPositionState: CameraPositionState
) : () -> Unit {
    override fun invoke() {
        // Nothing to move to until an action location is known
        val location = mainUiState.actionLocation ?: return
        // ProfileAnimateCameraToLatLng is itself a suspend function of CoroutineScope, so it
        // serves directly as the launch block.
        scope.launch(block = ProfileAnimateCameraToLatLng(cameraPositionState, location))
    }
}
