/*
 * Drives the places screen through one state flow that starts as Loading and becomes Success once
 * the init coroutine has read the map mode, saved location and place list. Each later action
 * copies the current Success state with one field changed, so calls made while still Loading
 * change nothing on screen. Adding or deleting a place goes through the repository and then
 * refreshPlaces, which reloads the list and picks the error event; onAppErrorConsumed clears that
 * event once the UI has handled it.
 */
package com.galnero.my.family.ui.screens

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.data.repository.PlacesRepository
import com.galnero.my.family.data.repository.UsersRepository
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.generateEventErrorIfFalse
import com.galnero.my.family.util.getErrorEvent
import com.galnero.my.family.domain.model.isErrorList
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.util.takeNullOrIfNullValue
import com.galnero.my.family.util.toLatLngUi
import com.google.android.gms.maps.model.LatLng
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlacesViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    private val placesRepository: PlacesRepository,
    private val settingsManager: SettingsManager
) : ViewModel() {

    /**
     * tryEmit on a MutableStateFlow always succeeds, so the non-suspending setters below can
     * update it directly.
     */
    private val _uiState = MutableStateFlow<UiState<PlacesUiState>>(UiState.Loading)
    val uiState = _uiState.asStateFlow()

    /**
     * Runs once per ViewModel; the error event comes from getErrorEvent applied to the fetched
     * list, so the first Success can already carry an error.
     */
    init {
        viewModelScope.launch {
            val mapMode = settingsManager.getMapMode()
            val places = placesRepository.getMyPlaces()
            _uiState.emit(
                UiState.Success(
                    PlacesUiState(
                        openFavouritePlaces = true,
                        mapMode = mapMode,
                        placeLocation = settingsManager.getMyLocation(),
                        places = places.toImmutableList(),
                        errorEvent = getErrorEvent(places)
                    )
                )
            )
        }
    }

    /**
     * The new mode is saved in the background but shown at once; while state is not yet Success
     * only the saved value changes.
     */
    fun changeMapMode(mapMode: MapMode) {
        viewModelScope.launch {
            settingsManager.updateMapMode(mapMode)
        }
        (_uiState.value as? UiState.Success<PlacesUiState>)?.let { success ->
            _uiState.tryEmit(success.copy(success.data.copy(mapMode = mapMode)))
        }
    }

    fun onMapClick(latLng: LatLng) {
        (_uiState.value as? UiState.Success<PlacesUiState>)?.let { success ->
            _uiState.tryEmit(success.copy(success.data.copy(placeLocation = latLng.toLatLngUi())))
        }
    }

    /**
     * A true result reloads the list; a false one becomes an error event through
     * generateEventErrorIfFalse and leaves the list as it is.
     */
    fun addPlace(request: AddPlaceRequest) {
        log.i("addPlace $request")
        viewModelScope.launch {
            val isSuccess = placesRepository.addPlace(request)
            if (isSuccess) refreshPlaces()
            else (_uiState.value as? UiState.Success<PlacesUiState>)?.let { success ->
                _uiState.tryEmit(
                    success.copy(success.data.copy(errorEvent = isSuccess.generateEventErrorIfFalse()))
                )
            }
        }
    }

    /**
     * The list is reloaded whether or not the delete worked; the delete result, mapped by
     * takeNullOrIfNullValue with an AppUnknownError argument, is passed on as the error.
     */
    fun onDelete(place: Place) {
        viewModelScope.launch {
            refreshPlaces(error = placesRepository.delete(place.id).takeNullOrIfNullValue(AppUnknownError()))
        }
    }

    /**
     * Emits only when state is already Success, replacing just places and errorEvent.
     */
    private suspend fun refreshPlaces(error: AppErrorType? = null) {
        val places = placesRepository.getMyPlaces()
        // An error from the caller wins over one derived from the reload, so a failed delete
        // reports its own error even when getMyPlaces succeeds.
        val placesGetTriggeredErrorEvent = error?.let { triggered(it) }
        val errorEvent: StateEventWithContent<AppErrorType> =
            placesGetTriggeredErrorEvent ?: getErrorEvent(places)
        // On a failed load keep the places already shown
        val placesList =
            if (places.isErrorList()) _uiState.value.ifSuccess?.places else places.toImmutableList()
        (_uiState.value as? UiState.Success<PlacesUiState>)?.let { success ->
            _uiState.tryEmit(
                success.copy(
                    success.data.copy(
                        places = placesList ?: places.toImmutableList(),
                        errorEvent = errorEvent
                    )
                )
            )
        }
    }

    /**
     * Resets the event to consumed so the same error is not handled again on the next
     * recomposition.
     */
    fun onAppErrorConsumed() {
        (_uiState.value as? UiState.Success<PlacesUiState>)?.let { success ->
            _uiState.tryEmit(success.copy(success.data.copy(errorEvent = consumed())))
        }
    }
}
