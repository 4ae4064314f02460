/*
 * Draws one member's timeline on a Compose map. It draws a geodesic polyline through the
 * timeline's locations and places the member's full marker on the final location in the list.
 */
package com.galnero.my.family.ui.components.util

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.galnero.my.family.data.local.entity.latLng
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.ui.components.AppMapMemberFullMarker
import com.galnero.my.family.util.toLatLngUi
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.compose.Polyline

@Composable
fun TimeLinePolyline(timeline: TimeLine, member: MemberOrRequest) {
    val points =
        timeline.locations.map { it.latLng }
    // A line needs at least two points, so a timeline with a single location shows only the
    // marker.
    if (points.size > 1) {
        Polyline(
            points = points,
            clickable = true,
            color = MaterialTheme.colorScheme.primary,
            startCap = RoundCap(),
            endCap = RoundCap(),
            geodesic = true,
            width = 5f
        )
    }
    // An empty location list draws nothing at all; otherwise the marker goes at the last element
    // of the list.
    points.lastOrNull()?.let { position ->
        AppMapMemberFullMarker(
            position.toLatLngUi(),
            member,
            null
        )
    }
}
