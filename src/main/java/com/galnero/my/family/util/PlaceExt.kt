/*
 * Adds a latLng property that turns a Place's lat and lng into a Maps LatLng.
 */
package com.galnero.my.family.util

import com.galnero.my.family.data.remote.retrofit.data.Place
import com.google.android.gms.maps.model.LatLng

val Place.latLng get() = LatLng(lat, lng)
