/*
 * Suspending camera move that fits the map to the given bounds with 50 px padding, animated over
 * 1000 ms. Null bounds leave the camera where it is.
 */
package com.galnero.my.family.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope

class ProfileFitCameraToBounds(
    private val bounds: LatLngBounds?,
    private val cameraPositionState: CameraPositionState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bounds?.let {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it, 50)
            cameraPositionState.animate(cameraUpdate, 1000)
        }
    }
}
