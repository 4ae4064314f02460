package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileScreenProfileScreenClosure15x3x1x13x1(private val openSelectCountryBottomSheetDelegate: MutableState<Boolean>) : () -> Unit {
    /**
     * Only hides the country sheet; the chosen country is kept.
     */
    override fun invoke() {
        openSelectCountryBottomSheetDelegate.value = false
    }
}
