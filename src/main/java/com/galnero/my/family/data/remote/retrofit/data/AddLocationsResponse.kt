/*
 * Response body carrying only the success flag after adding locations.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class AddLocationsResponse(val success: Boolean)
