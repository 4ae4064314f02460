/*
 * Moves the map camera to the stored action location when invoked, launching the animation in the
 * given scope so the caller never suspends.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.ui.MainUiState
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActionLocationHandler(
    private val mainUiState: MainUiState,
    private val scope: CoroutineScope,
    private val cameraPositionState: CameraPositionState
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no action location is set.
        mainUiState.actionLocation?.let {
            scope.launch {
                animateCameraToLatLng(cameraPositionState, it)
            }
        }
    }
}
