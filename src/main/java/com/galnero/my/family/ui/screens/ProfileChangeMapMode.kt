/*
 * Wraps the view model's map-mode change as a one-argument callback value.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.MapMode

internal class ProfileChangeMapMode(private val viewModel: ProfileViewModel) :
    Function1<MapMode, Unit> {
    override fun invoke(mapMode: MapMode) {
        viewModel.changeMapMode(mapMode)
    }

}
