/*
 * Converts a Dp to pixels with the current composition's density, so it is callable only from
 * composable code.
 */
package com.galnero.my.family.ui.components.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun Dp.dpToPx(): Float {
    val density = LocalDensity.current
    return with(density) {
        this@dpToPx.toPx()
    }
}
