package com.galnero.my.family.ui.screens

/**
 * Wraps closeSheet in a no-argument lambda matching the sheet's dismiss callback type.
 */
internal fun StatisticsScreenStatisticsScreenClosure6x2x1x3x1(
    closeSheet: () -> Unit,
): () -> Unit = {
    closeSheet()
}
