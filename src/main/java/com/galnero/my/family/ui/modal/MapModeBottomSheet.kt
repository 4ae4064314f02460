/*
 * Shows a bottom sheet body where the user picks one of three map display modes: street, auto and
 * satellite. MapModeBottomSheet lays out a centred title above a row of three MapModeImage tiles,
 * and passes each tile the current mode and the selection callback unchanged. Each tile compares
 * its own mode with the current one to decide whether to draw a border. When tapped, a tile
 * reports its mode through the callback. No selection state is held here; the caller owns it and
 * must pass the new mode back in for the highlight to move.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.conditional

/**
 * Renders the sheet content. bottomPadding is added to a fixed 60 dp bottom inset, so passing 16
 * dp gives 76 dp of space under the tiles.
 */
@Composable
fun MapModeBottomSheet(
    selected: MapMode,
    onSelect: (MapMode) -> Unit,
    bottomPadding: Dp
) {
    val selectedMode = selected
    val onChange = onSelect
    /**
     * General container
     */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 60.dp + bottomPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        /**
         * Text: Title
         */
        Text(
            text = stringResource(R.string.map_mode_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
        // A fixed 40 dp gap separates the title from the tile row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
        )
        /**
         * Row: Map mode selection
         */
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // The three tiles are spread evenly across the width, and their order here is their
            // left-to-right order on screen.
            MapModeImage(
                textId = R.string.map_mode_street,
                imageId = R.drawable.map_mode_street,
                mapMode = MapMode.STREET,
                selectedMode = selectedMode,
                onChange = onChange
            )
            MapModeImage(
                textId = R.string.map_mode_auto,
                imageId = R.drawable.map_mode_auto,
                mapMode = MapMode.AUTO,
                selectedMode = selectedMode,
                onChange = onChange
            )
            MapModeImage(
                textId = R.string.map_mode_satellite,
                imageId = R.drawable.map_mode_satellite,
                mapMode = MapMode.SATELLITE,
                selectedMode = selectedMode,
                onChange = onChange
            )
        }
    }
}

/**
 * One selectable tile: a 72 dp rounded image with its label below, where the whole column is the
 * tap target.
 */
@Composable
private fun MapModeImage(
    textId: Int,
    imageId: Int,
    mapMode: MapMode,
    selectedMode: MapMode,
    onChange: (MapMode) -> Unit
) {
    // Exactly one tile is highlighted when selectedMode matches one of the three modes passed in.
    val selected = selectedMode == mapMode

    Column(
        modifier = Modifier
            .clickable {
                // This fires even when the tile is already selected, so callers receive the same
                // value again on repeated taps.
                onChange(mapMode)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same shape is used for clipping and for the border, so the outline follows the
        // clipped corners.
        val shape = RoundedCornerShape(24.dp)
        // The colour is read in the composable body so that the conditional border lambda only
        // captures a plain colour value.
        val borderColor = MaterialTheme.colorScheme.outlineVariant
        val modifier = Modifier
            .size(72.dp)
            .clip(shape)
            .conditional(selected, ifTrue = {
                border(
                    width = 1.dp,
                    color = borderColor,
                    shape = shape
                )
            })
        /**
         * Image
         */
        Image(
            painter = painterResource(imageId),
            contentDescription = stringResource(textId),
            modifier = modifier
        )
        /**
         * Title
         */
        Text(
            text = stringResource(textId),
            modifier = Modifier.padding(
                start = 0.dp,
                top = 12.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            style = MaterialThemeExt.Typography.titleMediumLight,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
