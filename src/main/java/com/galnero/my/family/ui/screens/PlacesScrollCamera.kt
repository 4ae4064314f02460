/*
 * A suspend callback that shifts the map camera by a fixed vertical offset.
 */
package com.galnero.my.family.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

import kotlinx.coroutines.CoroutineScope

internal class PlacesScrollCamera(private val cameraPositionState: CameraPositionState) :
    suspend (CoroutineScope) -> Unit {
    /**
     * move applies the shift at once, with no animation: 0 pixels horizontally and 150 pixels
     * along the y axis.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        cameraPositionState.move(CameraUpdateFactory.scrollBy(0f, 150f))
}
