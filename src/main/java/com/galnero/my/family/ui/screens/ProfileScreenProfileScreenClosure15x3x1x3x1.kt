package com.galnero.my.family.ui.screens

internal class ProfileScreenProfileScreenClosure15x3x1x3x1(private val openSheet: (ProfileBottomSheetType) -> Unit) : () -> Unit {
    /**
     * Opens the map mode sheet.
     */
    override fun invoke() {
        openSheet(ProfileBottomSheetType.MAP_MODE)
    }
}
