/*
 * Runs PlacesRestApi calls on the IO dispatcher and unwraps each response with
 * getOrNullAndLogFailure into a plain result: a Boolean for adding, a list for fetching and a
 * nullable Place for deleting.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.di.modules.IoDispatcher

import com.galnero.my.family.data.remote.retrofit.api.PlacesRestApi
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.domain.model.ErrorEmptyList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PlacesRepository @Inject constructor(
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
    private val placesRestApi: PlacesRestApi,
) {
    suspend fun addPlace(request: AddPlaceRequest) = withContext(ioDispatcher) {
        val response = placesRestApi.addPlace(request)
        // This is true only when the call succeeded and the body's success flag is true; a failed
        // call becomes null and so false.
        response.getOrNullAndLogFailure()?.success == true
    }

    suspend fun getMyPlaces(): List<Place> = withContext(ioDispatcher) {
        // ErrorEmptyList is returned when the call fails or the body has no data.
        placesRestApi.getMyPlaces().getOrNullAndLogFailure()?.data ?: ErrorEmptyList
    }

    suspend fun delete(placeId: Int): Place? = withContext(ioDispatcher) {
        // The result is null when the call fails, success is false or data is absent.
        placesRestApi.deletePlace(placeId).getOrNullAndLogFailure()?.takeIf { it.success }?.data
    }
}
