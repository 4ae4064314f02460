package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileScreenProfileScreenClosure15x3x1x15x1(private val openSelectContactBottomSheetDelegate: MutableState<Boolean>) : () -> Unit {
    /**
     * Only hides the contact sheet; the phone number already set stays.
     */
    override fun invoke() {
        openSelectContactBottomSheetDelegate.value = false
    }
}
