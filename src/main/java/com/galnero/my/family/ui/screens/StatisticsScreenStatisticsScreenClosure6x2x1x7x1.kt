package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Only hides the contact picker; the chosen number stays in phoneNumber.
 */
internal fun StatisticsScreenStatisticsScreenClosure6x2x1x7x1(
    openSelectContactSheet: MutableState<Boolean>,
): () -> Unit = {
    openSelectContactSheet.value = false
}
