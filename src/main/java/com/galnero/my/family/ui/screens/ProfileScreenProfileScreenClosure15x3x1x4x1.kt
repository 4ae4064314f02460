package com.galnero.my.family.ui.screens

internal class ProfileScreenProfileScreenClosure15x3x1x4x1(private val openSheet: (ProfileBottomSheetType) -> Unit) : () -> Unit {
    /**
     * Opens the settings sheet.
     */
    override fun invoke() {
        openSheet(ProfileBottomSheetType.SETTINGS)
    }
}
