/*
 * Close callback that hides the rename sheet by setting its shared visibility flag to false.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileCloseRenameSheet(private val openRenameBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openRenameBottomSheet.value = false
    }
}
