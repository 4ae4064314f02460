/*
 * Forwards a place chosen for deletion to PlacesViewModel.onDelete as a (Place) -> Unit callback.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.Place

internal class PlacesDelete(private val viewModel: PlacesViewModel) : (Place) -> Unit {
    override fun invoke(place: Place): Unit = viewModel.onDelete(place)
}
