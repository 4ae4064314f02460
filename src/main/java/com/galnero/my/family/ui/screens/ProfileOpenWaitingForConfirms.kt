/*
 * Reloads the waiting-for-confirmation list and then opens its sheet, in the same order as a
 * request click in ProfileMemberClick.
 */
package com.galnero.my.family.ui.screens

class ProfileOpenWaitingForConfirms(
    private val loadWaitingForConfirm: () -> Unit,
    private val openSheet: (ProfileBottomSheetType) -> Unit,
) : () -> Unit {
    override fun invoke() {
        loadWaitingForConfirm()
        openSheet(ProfileBottomSheetType.WAITING_FOR_CONFIRMATIONS)
    }
}
