/*
 * Function object that sets the shared flag to true; the country sheet drawn by the scaffold
 * content shows while that flag is true.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class StatisticsOpenCountrySheet(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // opens the country selection sheet
        state.value = true
    }
}
