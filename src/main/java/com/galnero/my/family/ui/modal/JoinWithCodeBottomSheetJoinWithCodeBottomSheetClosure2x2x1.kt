package com.galnero.my.family.ui.modal

import androidx.compose.runtime.MutableState

/**
 * Suspend callback that receives whether the sheet closed; it either asks for a dialog or closes
 * the sheet.
 */
internal class JoinWithCodeBottomSheetJoinWithCodeBottomSheetClosure2x2x1(
    private val openDialog: MutableState<Boolean>,
    private val closeBottomSheet: () -> Unit
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(closed: Boolean) {
        // False reopens the dialog instead of closing.
        if (!closed) {
            openDialog.value = true
        } else {
            closeBottomSheet()
        }
    }
}
