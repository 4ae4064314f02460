package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Only hides the country picker; the selected country stays unchanged.
 */
internal fun StatisticsScreenStatisticsScreenClosure6x2x1x5x1(
    openSelectCountrySheet: MutableState<Boolean>,
): () -> Unit = {
    openSelectCountrySheet.value = false
}
