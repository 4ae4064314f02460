/*
 * Builds map bounds that enclose a set of points: a timeline's locations, members' last locations,
 * or places. The list versions return null when no points remain. This is needed because
 * LatLngBounds.Builder.build throws when no point was included.
 */
package com.galnero.my.family.ui.components.util

import com.galnero.my.family.data.local.entity.latLng
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.data.remote.retrofit.data.lastLocation
import com.galnero.my.family.util.latLng
import com.google.android.gms.maps.model.LatLngBounds

val TimeLine.mapBounds: LatLngBounds
    get() {
        return LatLngBounds.builder().apply {
            locations.map { it.latLng }.forEach {
                include(it)
            }
        }.build()
    }

fun List<MemberOrRequest>.getMapBounds(filterId: Int?): LatLngBounds? {
    return this
        .filter {
            // A null filterId keeps every member; otherwise only members with a matching id are
            // kept.
            filterId == null || it.id == filterId
        }
        .mapNotNull {
            // Members without a last location are dropped. For example, three members where only
            // one has a location give bounds around that single point.
            it.lastLocation?.data
        }.ifEmpty { null }?.let { latLngList ->
            LatLngBounds.builder().apply {
                latLngList.forEach {
                    include(it)
                }
            }.build()
        }
}

fun List<Place>.getMapBounds(): LatLngBounds? {
    return this
        .map {
            it.latLng
        }.ifEmpty { null }?.let { latLngList ->
            LatLngBounds.builder().apply {
                latLngList.forEach {
                    include(it)
                }
            }.build()
        }
}
