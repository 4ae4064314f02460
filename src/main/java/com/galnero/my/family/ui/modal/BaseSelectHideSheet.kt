package com.galnero.my.family.ui.modal

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

// Hides the bottom sheet when launched in a coroutine scope
@OptIn(ExperimentalMaterial3Api::class)
internal class BaseSelectHideSheet(
    val bottomSheetState: SheetState
): suspend (CoroutineScope) -> Unit {
    /**
     * hide() suspends until the closing animation finishes or is cancelled, so code after it in
     * the same coroutine runs once the sheet is hidden.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        bottomSheetState.hide()
    }
}
