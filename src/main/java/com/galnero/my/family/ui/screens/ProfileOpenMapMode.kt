/*
 * Opens the map mode bottom sheet by passing MAP_MODE to the supplied openSheet callback.
 */
package com.galnero.my.family.ui.screens

internal class ProfileOpenMapMode(private val openSheet: (ProfileBottomSheetType) -> Unit) : () -> Unit {
    /**
     * Opens the map mode sheet.
     */
    override fun invoke() {
        openSheet(ProfileBottomSheetType.MAP_MODE)
    }
}
