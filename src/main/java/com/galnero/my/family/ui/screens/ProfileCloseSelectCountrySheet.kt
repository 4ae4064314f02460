/*
 * Close callback that hides the country picker sheet by setting its shared visibility flag to
 * false.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileCloseSelectCountrySheet(private val openSelectCountryBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openSelectCountryBottomSheet.value = false
    }
}
