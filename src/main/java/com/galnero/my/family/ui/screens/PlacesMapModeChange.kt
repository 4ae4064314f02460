/*
 * Passes a selected MapMode to PlacesViewModel.changeMapMode as a (MapMode) -> Unit callback.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.MapMode

internal class PlacesMapModeChange(private val viewModel: PlacesViewModel) : (MapMode) -> Unit {
    override fun invoke(mapMode: MapMode): Unit = viewModel.changeMapMode(mapMode)
}
