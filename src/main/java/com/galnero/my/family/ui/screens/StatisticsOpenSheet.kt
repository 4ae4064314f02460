/*
 * Suspend function object that opens the scaffold's bottom sheet fully in two steps. Each call
 * suspends until its animation ends, so the full expansion starts only after the sheet has reached
 * its partially expanded state.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class StatisticsOpenSheet(
    private val scaffoldState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scaffoldState.bottomSheetState.partialExpand()
        scaffoldState.bottomSheetState.expand()
    }
}
