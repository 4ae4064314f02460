/*
 * Response to adding a place, carrying the returned Place and a success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

class AddPlaceResponse(override val data: Place, override val success: Boolean) : BaseResponse<Place>
