/*
 * Wraps the Compose GoogleMap with a map id from resources, the theme's primary container as
 * background colour, fixed top and bottom padding and a location source that only logs. The
 * readOnly flag picks both the map properties and the UI settings, so a read-only map has no
 * controls or gestures while an interactive one only hides zoom buttons. Caller content is drawn
 * inside the map.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.util.AppLogger
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings


@Composable
fun AppGoogleMap(
    mapType: MapType,
    cameraPositionState: CameraPositionState,
    onMapClick: (LatLng) -> Unit = {},
    onMapLoaded: () -> Unit = {},
    modifier: Modifier = Modifier.fillMaxSize(),
    readOnly: Boolean = false,
    content: (@Composable () -> Unit)? = null
) {
    val context = LocalContext.current

    // Recreated on every recomposition; it never passes a location to the listener, only logs
    // activation and deactivation.
    val locationSource = object : LocationSource {
        override fun activate(listener: LocationSource.OnLocationChangedListener) {
            log.e("activate")
        }

        override fun deactivate() {
            log.e("deactivate")
        }
    }

    val mapId = stringResource(id = R.string.map_id)
    val primaryContainer = MaterialTheme.colorScheme.primaryContainer

    // Both branches keep the my-location layer off and pass mapType through unchanged.
    val properties = getMapProperties(readOnly, mapType)
    val uiSettings = if (readOnly) {
        getReadonlyMapUiSettings()
    } else {
        MapUiSettings(
            zoomControlsEnabled = false
        )
    }

    // Shifts map controls and the camera's visible centre away from the top 50dp and bottom 100dp.
    val contentPadding = PaddingValues(
        top = 50.dp,
        bottom = 100.dp
    )

    // The options factory applies the map id and background colour captured above, which only take
    // effect when the map view is created.
    GoogleMap(
        modifier = modifier,
        cameraPositionState = cameraPositionState,

        googleMapOptionsFactory = {
            GoogleMapOptions()
                .mapId(mapId)
                .backgroundColor(primaryContainer.toArgb())
        },
        properties = properties,

        locationSource = locationSource,
        uiSettings = uiSettings,
        onMapClick = onMapClick,
        onMapLoaded = onMapLoaded,
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * The read-only variant also turns off buildings, indoor maps and traffic; the interactive one
 * leaves those at MapProperties defaults.
 */
private fun getMapProperties(readonly: Boolean, mapType: MapType): MapProperties {
    return if (readonly) MapProperties(
        isBuildingEnabled = false,
        isIndoorEnabled = false,
        isMyLocationEnabled = false,
        isTrafficEnabled = false,
        mapType = mapType
    ) else
        MapProperties(
            isMyLocationEnabled = false,
            mapType = mapType
        )
}

/**
 * Every gesture and control is disabled, so the camera can only move through cameraPositionState.
 */
private fun getReadonlyMapUiSettings() =
    MapUiSettings(
        compassEnabled = false,
        indoorLevelPickerEnabled = false,
        mapToolbarEnabled = false,
        myLocationButtonEnabled = false,
        rotationGesturesEnabled = false,
        scrollGesturesEnabled = false,
        scrollGesturesEnabledDuringRotateOrZoom = false,
        tiltGesturesEnabled = false,
        zoomControlsEnabled = false,
        zoomGesturesEnabled = false
    )
