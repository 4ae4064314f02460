/*
 * Builds a callback that closes the country sheet by setting its open flag to false.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal fun StatisticsHideCountrySheet(
    openSelectCountrySheet: MutableState<Boolean>,
): () -> Unit = {
    openSelectCountrySheet.value = false
}
