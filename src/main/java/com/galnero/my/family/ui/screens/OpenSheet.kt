/*
 * Suspends while the bottom sheet first settles partially expanded and then expands fully.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun openSheet(scaffoldState: BottomSheetScaffoldState) {
    scaffoldState.bottomSheetState.partialExpand()
    scaffoldState.bottomSheetState.expand()
}
