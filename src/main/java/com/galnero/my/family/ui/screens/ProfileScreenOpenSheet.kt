package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState

// Settles the sheet at its partial height first, then opens it fully.
internal suspend fun expandProfileSheet(scaffoldState: BottomSheetScaffoldState) {
    // expandProfileSheet is a suspend call, so expand() starts only after partialExpand() has
    // returned.
    scaffoldState.bottomSheetState.partialExpand()
    scaffoldState.bottomSheetState.expand()
}
