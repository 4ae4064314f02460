/*
 * Suspends until the scaffold's bottom sheet has settled partially expanded.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun partialExpandSheet(scaffoldState: BottomSheetScaffoldState) {
    scaffoldState.bottomSheetState.partialExpand()
}
