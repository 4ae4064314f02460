/*
 * Ends the searching-member step by hiding its sheet and bringing back the map controls.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

class ProfileFinishSearchingMember(
    private val nextAfterSearchingMember: () -> Unit,
    private val openSearchingMemberBottomSheet: MutableState<Boolean>,
    private val showMapControls: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openSearchingMemberBottomSheet.value = false
        showMapControls.value = true
        // The next-step callback runs last, after both flags are already updated.
        nextAfterSearchingMember()
    }
}
