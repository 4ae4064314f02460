package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.lastLocation
import com.galnero.my.family.ui.MainUiState
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

class ProfileInitialCameraPosition(
    private val uiState: ProfileUiState,
    private val mainUiState: MainUiState
) : () -> CameraPositionState {
    override fun invoke(): CameraPositionState {
        return CameraPositionState().apply {
            // Start at the selected user's last location, else at the action location or its default
            val initialLocation = uiState.selectedUser.lastLocation ?: mainUiState.actionLocationOrDefault
            // Zoom 14 is the starting zoom whichever location is chosen.
            position = CameraPosition.fromLatLngZoom(initialLocation.data, 14f)
        }
    }
}
