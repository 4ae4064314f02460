/*
 * Adapts a PlacesViewModel into a plain (AddPlaceRequest) -> Unit callback that forwards each
 * request to addPlace.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest

internal class PlacesAddPlace(private val viewModel: PlacesViewModel) : (AddPlaceRequest) -> Unit {
    override fun invoke(request: AddPlaceRequest): Unit = viewModel.addPlace(request)
}
