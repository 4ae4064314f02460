/*
 * Hides the sheet in a coroutine and calls onClose after the hide finishes, but only if the sheet
 * ended up not visible.
 */
package com.galnero.my.family.ui.components.util

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun closeBottomSheet(scope: CoroutineScope, bottomSheetState: SheetState, onClose: () -> Unit) {
    scope.launch { bottomSheetState.hide() }.invokeOnCompletion {
        if (!bottomSheetState.isVisible) {
            onClose()
        }
    }
}
