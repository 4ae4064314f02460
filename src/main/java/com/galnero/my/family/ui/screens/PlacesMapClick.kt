/*
 * Forwards the coordinates of a map tap to PlacesViewModel.onMapClick as a (LatLng) -> Unit
 * callback.
 */
package com.galnero.my.family.ui.screens

import com.google.android.gms.maps.model.LatLng

internal class PlacesMapClick(private val viewModel: PlacesViewModel) : (LatLng) -> Unit {
    override fun invoke(latLng: LatLng): Unit = viewModel.onMapClick(latLng)
}
