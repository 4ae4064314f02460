/*
 * Suspending camera move that animates the map to one fixed point at zoom 14, meant to be passed
 * to launch.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.country.LatLngUi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope

internal class ProfileAnimateCameraToLatLng(
    private val cameraPositionState: CameraPositionState,
    private val latLng: LatLngUi
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; animate suspends inside the caller's coroutine while the
        // camera moves.
        cameraPositionState.animate(
            update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng.data, 14f)),
        )
    }
}
