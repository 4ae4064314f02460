/*
 * Holds what the places screen shows: map mode, an optional picked location, the loaded places,
 * whether favourites start open, and a one-shot error event that starts out consumed.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.MapMode
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import kotlinx.collections.immutable.ImmutableList

data class PlacesUiState(
    val openFavouritePlaces: Boolean = true,
    val mapMode: MapMode,
    val placeLocation: LatLngUi?,
    val places: ImmutableList<Place>,
    val errorEvent: StateEventWithContent<AppErrorType> = consumed()
)
