/*
 * Draws map markers for family members, saved places and a place being added, using Google Maps
 * Compose `MarkerComposable`, which renders each marker's composable content into the marker
 * image. The member and place functions loop over their lists and emit one marker per item. Every
 * path ends in `AppMapMarker`, which stacks a halo, a dot, an optional bearing arrow, a pin and an
 * icon. The shared `anchor` positions all markers the same way on their coordinate, and the marker
 * keys decide when a marker's image is rendered again.
 */
package com.galnero.my.family.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.data.remote.retrofit.data.lastLocation
import com.galnero.my.family.data.remote.retrofit.data.name
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.ui.theme.White
import com.galnero.my.family.util.adjustCameraBearing
import com.galnero.my.family.util.adjustMarkerIconBearing
import com.galnero.my.family.util.color
import com.galnero.my.family.util.latLng
import com.galnero.my.family.util.getMarkerKey
import com.galnero.my.family.util.nameResId
import com.galnero.my.family.util.placeIcon
import com.galnero.my.family.util.resId
import com.galnero.my.family.util.getWholeIconResId
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import kotlinx.collections.immutable.ImmutableList

/**
 * The anchor fraction x 0.5 centers the content horizontally on the coordinate, and y 0.6 puts the
 * coordinate 60% of the way down the content rather than at its bottom edge.
 */
private val anchor = Offset(0.5f, 0.6f)

@Composable
fun AppMapMembersMarkers(
    users: ImmutableList<MemberOrRequest>,
    cameraBearing: Float
) {
    // Members whose `lastLocation` is null get no marker, and an empty list draws nothing.
    for (user in users) {
        val lastLocation = user.lastLocation
        if (lastLocation != null) {
            AppMapMemberFullMarker(lastLocation, user, cameraBearing)
        }
    }
}

@Composable
fun AppMapMemberFullMarker(
    location: LatLngUi,
    member: MemberOrRequest,
    cameraBearing: Float?
) {
    // The keys combine the location's key and the member, so the marker image is rendered again
    // when either changes.
    MarkerComposable(
        keys = *arrayOf(location.getMarkerKey(), member),
        state = MarkerState(location.data),
        anchor = anchor,
    ) {
        val lastBearing = location.bearing
        // When the location has no bearing, `bearing` stays null and `AppMapMarker` draws no
        // arrow. `cameraBearing` is passed through even when it is null.
        val bearing =
            if (lastBearing != null) lastBearing.adjustCameraBearing(cameraBearing) else null
        AppMapMemberMarker(member, bearing)
    }
}

@Composable
fun AppMapMemberMarker(member: MemberOrRequest, bearing: Float? = null) {
    val avatarIcon = member.avatarIcon
    val name = member.name
    // A null name becomes an empty string, which ends up as the icon's content description.
    AppMapMemberMarker(avatarIcon, name.orEmpty(), bearing)
}

@Composable
fun AppMapMemberMarker(avatarIcon: AvatarIcon, name: String, bearing: Float? = null) {
    val color = avatarIcon.color
    val iconResId = avatarIcon.getWholeIconResId()
    AppMapMarker(
        color = color,
        iconResId = iconResId,
        name = name,
        bearing = bearing
    )
}

@Composable
fun AppMapPlaceMarkers(places: ImmutableList<Place>) {
    for (place in places) {
        MarkerComposable(
            keys = *arrayOf(
                place.latLng.getMarkerKey(),
                place
            ),
            state = MarkerState(place.latLng),
            anchor = anchor,
        ) {
            AppMapMarker(
                color = place.placeIcon.color,
                iconResId = place.placeIcon.resId,
                name = place.name,
            )
        }
    }
}

/**
 * Nothing is drawn while `addPlaceIcon` is null. The caller owns the marker state, so the marker
 * follows the position the caller sets. The image is rendered again only when the icon changes.
 */
@Composable
fun AppMapAddPlaceMarkers(addPlaceMarkerState: MarkerState, addPlaceIcon: PlaceIcon?) {
    if (addPlaceIcon != null) {
        MarkerComposable(
            keys = *arrayOf(addPlaceIcon),
            state = addPlaceMarkerState,
            anchor = anchor,
        ) {
            AppMapMarker(
                color = addPlaceIcon.color,
                iconResId = addPlaceIcon.resId,
                name = stringResource(addPlaceIcon.nameResId),
            )
        }
    }
}

@Composable
fun AppMapMarker(
    color: Color,
    @DrawableRes iconResId: Int,
    name: String,
    bearing: Float? = null
) {
    // The boxes are drawn in the order they are declared, so later children cover earlier ones.
    // The 66dp minimum applies without an arrow. When a bearing is set, the 220dp arrow box sets
    // the size instead.
    Box(
        modifier = Modifier.heightIn(min = 66.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Each corner radius is half the box size (44/22, 18/9, 12/6), which makes the three
            // layers concentric circles: a 30%-alpha halo, a solid dot and a white center.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(22.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(
                        color = color,
                        shape = RoundedCornerShape(9.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(
                        color = White,
                        shape = RoundedCornerShape(6.dp)
                    )
            )
        }

        if (bearing != null) {
            // The 220dp box is rotated about its center. Because the arrow is pinned to the top
            // end, 7dp in from the edge, the rotation swings it around the central dot instead of
            // spinning it in place.
            Box(
                modifier = Modifier
                    .size(220.dp)
                    .rotate(bearing.adjustMarkerIconBearing()),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(R.drawable.map_bearing),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 7.dp)
                        .size(width = 101.dp, height = 107.dp)
                        .align(Alignment.TopEnd),
                    tint = color,
                )
            }
        }

        // The pin is drawn over the dots. At 33dp tall, centered and then shifted up 17dp, it
        // spans from about 33.5dp above the center to 0.5dp above it, so it sits just above the
        // dot.
        Image(
            painter = painterResource(R.drawable.marker_bg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(width = 28.dp, height = 33.dp)
                .offset(y = (-17).dp)
        )
        // The 24dp icon is shifted up 19dp, which places its center 2dp above the pin background's
        // center. The name doubles as its accessibility label.
        Image(
            painter = painterResource(iconResId),
            contentDescription = name,
            modifier = Modifier
                .offset(y = (-19).dp)
                .size(24.dp)
                .align(Alignment.Center)
        )
    }
}

/**
 * The preview passes a non-null bearing of 50, so it shows the arrow path as well.
 */
@AllPreviews
@Composable
fun AppMapMemberMarkerPreview() {
    AppMapMemberMarker(
        avatarIcon = AvatarIcon.GHOST2,
        name = "Jane",
        bearing = 50f
    )
}
