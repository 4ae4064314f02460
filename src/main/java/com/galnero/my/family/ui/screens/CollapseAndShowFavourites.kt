/*
 * Collapses the bottom sheet to its partial height, then switches its content to favourite places.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState

internal suspend fun collapseAndShowFavourites(
    scaffoldState: BottomSheetScaffoldState,
    currentBottomSheet: MutableState<BottomSheetType>
) {
    scaffoldState.bottomSheetState.partialExpand()
    // Skipped if partialExpand is cancelled before returning.
    currentBottomSheet.value = BottomSheetType.FAVOURITE_PLACES
}
