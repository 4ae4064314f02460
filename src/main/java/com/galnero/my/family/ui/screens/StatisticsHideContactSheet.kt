/*
 * Builds a callback that closes the contact sheet by setting its open flag to false.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal fun StatisticsHideContactSheet(
    openSelectContactSheet: MutableState<Boolean>,
): () -> Unit = {
    openSelectContactSheet.value = false
}
