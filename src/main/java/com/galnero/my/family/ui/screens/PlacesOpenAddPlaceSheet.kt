/*
 * A no-argument callback that opens the bottom sheet with the ADD_PLACE type.
 */
package com.galnero.my.family.ui.screens

internal class PlacesOpenAddPlaceSheet(private val openSheet: (BottomSheetType) -> Unit) :
    () -> Unit {
    override fun invoke(): Unit = openSheet(BottomSheetType.ADD_PLACE)
}
