/*
 * Suspends while the map camera animates over one second to fit the given bounds, keeping 50
 * pixels of padding at the map edges.
 */
package com.galnero.my.family.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState

suspend fun animateCameraToBounds(cameraPositionState: CameraPositionState, bounds: LatLngBounds) {
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngBounds(bounds, 50),
        durationMs = 1000
    )
}
