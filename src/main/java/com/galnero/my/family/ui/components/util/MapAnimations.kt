/*
 * Runs a staged camera animation toward a list of locations and reports progress as a percentage.
 * One coroutine runs the steps in order, because each animate call suspends until its 2000 ms move
 * ends. Progress goes to 20, then 40, then 100 before the final move, and onNext runs after that
 * move.
 */
package com.galnero.my.family.ui.components.util

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.country.LatLngUi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun startSearchingMemberAnimation(locations: ImmutableList<LatLngUi>, progress: MutableState<Int>, cameraPositionState: CameraPositionState, scope: CoroutineScope, boundsPx: Int, onNext: () -> Unit) {
    // With an empty list nothing happens: progress is unchanged and onNext is never called.
    locations.firstOrNull()?.let { target ->
        progress.value = 20
        scope.launch {
            // The first step zooms fully out (zoom 0) over the first location.
            cameraPositionState.animate(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(target.data, 0f)), 2000)
            progress.value = 40
            if (locations.size > 1) {
                val bounds = LatLngBounds.builder().apply {
                    locations.map { it.data }.forEach {
                        include(it)
                    }
                }.build()
                // Fits every location with boundsPx padding, then moves to the same bounds with
                // zero padding so the view closes in on the points.
                cameraPositionState.animate(CameraUpdateFactory.newLatLngBounds(bounds, boundsPx), 2000)
                progress.value = 100
                cameraPositionState.animate(CameraUpdateFactory.newLatLngBounds(bounds, 0), 2000)
                onNext()
            } else {
                // With a single location there are no bounds to fit, so the camera zooms in steps
                // to level 4 and then to 6.
                cameraPositionState.animate(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(target.data, 4f)), 2000)
                progress.value = 100
                cameraPositionState.animate(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(target.data, 6f)), 2000)
                onNext()
            }
        }
    }
}
