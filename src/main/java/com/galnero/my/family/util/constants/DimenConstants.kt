package com.galnero.my.family.util.constants

import androidx.compose.ui.unit.dp

object DimenConstants {
    /** Size of the place icon on the left of a favourite-place row. */
    val PLACE_ICON_SIZE = 24.dp
}
