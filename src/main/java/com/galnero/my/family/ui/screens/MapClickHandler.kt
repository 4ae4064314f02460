/*
 * On a map tap, moves the add-place marker to the tapped point before passing that point on to the
 * outer callback.
 */
package com.galnero.my.family.ui.screens

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.MarkerState

internal class MapClickHandler(
    private val addPlaceMarkerState: MarkerState,
    private val onMapClick: (LatLng) -> Unit
) : (LatLng) -> Unit {
    override fun invoke(latLng: LatLng) {
        log.d("onMapClick $latLng")
        addPlaceMarkerState.position = latLng
        onMapClick(latLng)
    }
}
