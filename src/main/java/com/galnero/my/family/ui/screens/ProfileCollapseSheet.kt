/*
 * Suspending action that moves the scaffold's bottom sheet to its partially expanded state; the
 * scope argument is not used.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope

internal class ProfileCollapseSheet(
    private val scaffoldState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scaffoldState.bottomSheetState.partialExpand()
    }
}
