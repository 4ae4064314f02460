/*
 * Opens the invite sheet when the spec asks for add by invite. Otherwise it first marks that flag
 * consumed and then opens the add-member sheet.
 */
package com.galnero.my.family.ui.screens

internal class ProfileOpenAddMember(
    private val openSheet: (ProfileBottomSheetType) -> Unit,
    private val uiState: ProfileUiState,
    private val addByInviteConsumed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        openSheet(
            if (uiState.newMemberSpec.addByInvite) {
                ProfileBottomSheetType.INVITE_MEMBER
            } else {
                // This runs while openSheet's argument is being evaluated, so it always comes
                // before openSheet.
                addByInviteConsumed()
                ProfileBottomSheetType.ADD_FAMILY_MEMBER
            }
        )
    }
}
