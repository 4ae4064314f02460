package com.galnero.my.family.ui.modal

import androidx.compose.runtime.MutableState

/**
 * Suspend callback that receives whether the code is valid; it either asks for a dialog or closes
 * the sheet.
 */
internal class JoinWithCodeOnResult(
    private val openDialog: MutableState<Boolean>,
    private val closeBottomSheet: () -> Unit
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(valid: Boolean) {
        // False reopens the dialog instead of closing.
        if (!valid) {
            openDialog.value = true
        } else {
            closeBottomSheet()
        }
    }
}
