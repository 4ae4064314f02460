/*
 * Draws a full-size panel in the theme's primary colour with 10-corner rounding, and puts a trash
 * icon above a "delete" label at its end edge. The outer Box supplies the fill and shape. The
 * Column inside it stacks the icon and text and centres them horizontally against each other.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt

/**
 * As a RowScope extension, this can only be called inside a Row's content lambda.
 */
@Composable
fun RowScope.SwipeToDismissBackground() {
    Box(
        Modifier
            .fillMaxSize()
            .background(
                MaterialTheme.colorScheme.primary,
                MaterialThemeExt.Shapes.roundedCorner10
            )
    ) {
        // CenterEnd with 27.dp end padding puts the icon and label at the vertical middle, 27.dp
        // in from the end edge (the right side in left-to-right layouts).
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 27.dp),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            // The same delete string is both the icon's accessibility description and the visible
            // label below it.
            Image(
                painter = painterResource(id = R.drawable.ic_trash),
                contentDescription = stringResource(R.string.delete)
            )

            // The label is drawn in surfaceBright over the primary panel, so changing either
            // scheme colour changes its contrast.
            Text(
                text = stringResource(id = R.string.delete),
                color = MaterialTheme.colorScheme.surfaceBright,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
