/*
 * A no-argument callback that opens the bottom sheet with the MAP_MODE type.
 */
package com.galnero.my.family.ui.screens

internal class PlacesOpenMapModeSheet(private val openSheet: (BottomSheetType) -> Unit) :
    () -> Unit {
    override fun invoke(): Unit = openSheet(BottomSheetType.MAP_MODE)
}
