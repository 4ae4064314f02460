/*
 * Fully expands the bottom sheet, suspending until the expansion finishes.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState

internal suspend fun expandBottomSheet(scaffoldState: BottomSheetScaffoldState) {
    scaffoldState.bottomSheetState.expand()
}
