/*
 * Close callback that hides the contact picker sheet by setting its shared visibility flag to
 * false.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileCloseSelectContactSheet(private val openSelectContactBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openSelectContactBottomSheet.value = false
    }
}
