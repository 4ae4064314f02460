/*
 * Menu action that sets the shared openDeleteDialog state to true, so anything reading that state
 * sees the dialog requested, and then calls onDismiss.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileOpenDeleteDialog(
    private val onDismiss: () -> Unit,
    private val openDeleteDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        openDeleteDialog.value = true
        onDismiss.invoke()
    }

}
