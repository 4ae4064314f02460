/*
 * Opens the settings bottom sheet by passing SETTINGS to the supplied openSheet callback.
 */
package com.galnero.my.family.ui.screens

internal class ProfileOpenSettings(private val openSheet: (ProfileBottomSheetType) -> Unit) : () -> Unit {
    /**
     * Opens the settings sheet.
     */
    override fun invoke() {
        openSheet(ProfileBottomSheetType.SETTINGS)
    }
}
