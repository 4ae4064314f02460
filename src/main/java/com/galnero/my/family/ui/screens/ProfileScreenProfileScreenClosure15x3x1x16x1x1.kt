package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileScreenProfileScreenClosure15x3x1x16x1x1(private val openRenameBottomSheetDelegate: MutableState<Boolean>) : () -> Unit {
    /**
     * Hides the rename sheet without applying anything.
     */
    override fun invoke() {
        openRenameBottomSheetDelegate.value = false
    }
}
