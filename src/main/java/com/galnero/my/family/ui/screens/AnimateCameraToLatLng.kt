/*
 * Animates the map camera to a given point and suspends the caller while the animation runs.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.country.LatLngUi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

internal suspend fun animateCameraToLatLng(
    cameraPositionState: CameraPositionState,
    latLng: LatLngUi
) {
    // Every target gets zoom 14, and fromLatLngZoom resets bearing and tilt to zero.
    cameraPositionState.animate(
        CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                latLng.data,
                14f
            )
        )
    )
}
