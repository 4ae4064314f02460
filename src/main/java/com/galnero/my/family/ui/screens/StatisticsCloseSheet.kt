/*
 * Builds a callback that only calls closeSheet.
 */
package com.galnero.my.family.ui.screens

internal fun StatisticsCloseSheet(
    closeSheet: () -> Unit,
): () -> Unit = {
    closeSheet()
}
